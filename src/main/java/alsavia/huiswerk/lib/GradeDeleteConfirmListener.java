/*
 * Answers the delete-grades confirmation dialog. The positive button deletes every grade of the
 * current set, taken from CijferList's static setId, then requeries the subject cursor so the list
 * redraws; the negative button does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class GradeDeleteConfirmListener implements DialogInterface.OnClickListener {
	final CijferList list;
	
	GradeDeleteConfirmListener(CijferList cl) {
		list = cl;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch(item) {
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		case DialogInterface.BUTTON_POSITIVE:
			CijferList.database.deleteCijfersBySetId(CijferList.setId);
			CijferList.vakCursor.requery();
			break;
		}
	}
}
