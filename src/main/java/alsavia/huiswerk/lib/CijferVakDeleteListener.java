package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class CijferVakDeleteListener implements DialogInterface.OnClickListener {
	final CijferVakList list;

	CijferVakDeleteListener(CijferVakList cl) {
		list = cl;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		case DialogInterface.BUTTON_POSITIVE:
			// Deletes every grade of this subject in this set, then redraws the list and the
			// average.
			CijferVakList.database.deleteCijfersBySetAndSubject(CijferVakList.setid, CijferVakList.vakid);
			CijferVakList.curCijfer.requery();
			list.updateAverage();
			break;
		}
	}
}
