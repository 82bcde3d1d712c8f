package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * When OK is pressed in the color picker dialog, pass the dialog to its listener
 *
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
    final ColorPickerDialog dialog;

    /**
     * Constructor
     *
     * @param cpd the dialog that the listener is attached to
     */
    ConfirmDialogClickListener(ColorPickerDialog cpd)
    {
        this.dialog = cpd;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        // Without a listener, OK does nothing. The whole dialog is passed so the listener can read
        // its state.
        if (this.dialog.listener != null)
        {
            this.dialog.listener.handleResult(this.dialog);
        }
	}

}
