/*
 * Button handler for the unreadable-folder alert raised by FileDialogItemClickListener; it takes
 * no action, so pressing the button only closes the alert.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener
{
	final FileDialogItemClickListener parent;

	OkClickListener(FileDialogItemClickListener parent)
    {
		this.parent = parent;
	}

	@Override
    public void onClick(DialogInterface dialog, int which)
    {
		// Ignore
	}
}
