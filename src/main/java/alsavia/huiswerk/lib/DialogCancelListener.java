/*
 * Forwards a cancel of a ColorPickerDialog to that dialog's result listener, passing the dialog
 * itself; if no listener is set, cancelling does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final ColorPickerDialog owner;

	DialogCancelListener(ColorPickerDialog dialog)
    {
		this.owner = dialog;
	}

	public void onCancel(DialogInterface dialog)
    {
		if (this.owner.listener != null)
        {
			this.owner.listener.handleResult(this.owner);
		}
	}
}
