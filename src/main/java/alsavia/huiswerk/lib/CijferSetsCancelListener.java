/*
 * Cancels the grade-set name dialog, so the typed name is dropped and nothing is written to the
 * database.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Closes the set dialog without saving.
 */
class CijferSetsCancelListener implements DialogInterface.OnClickListener {
	final CijferSets sets;

	CijferSetsCancelListener(CijferSets cs) {
		sets = cs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
