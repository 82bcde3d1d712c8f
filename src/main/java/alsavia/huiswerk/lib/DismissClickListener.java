/*
 * Dialog button listener that dismisses its dialog whichever button was pressed.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final Roosters roosters;

	DismissClickListener(Roosters roosters) {
		this.roosters=roosters;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
