package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Handle the answer to the apply dialog
 *
 */
class UrenDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final EditUren owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UrenDeleteConfirmListener(EditUren owner)
    {
        this.owner = owner;
    }

	public void onClick(DialogInterface dialog, int whichButton)
	{
		// Only the positive button acts. Any other answer closes the dialog without changes.
		switch (whichButton)
		{
			// BUTTON POSITIVE (Yes)
			case DialogInterface.BUTTON_POSITIVE:
                owner.applyToTimetable();

				// Both calls run only after applyToTimetable has finished.
				HuisWerkMain.broadcastRefresh(EditUren.context);

				HuisWerkMain.broadcastRingerRefresh(EditUren.context);
				break;
		}
	}
}
