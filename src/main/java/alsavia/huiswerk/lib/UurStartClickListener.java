package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Handle clicks on Start time button
 *
 */
class UurStartClickListener implements View.OnClickListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UurStartClickListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

	/**
	 * Opens a time picker preset to the static start time. The chosen time goes to the owner's
	 * startTimeSetListener, not to this class.
	 */
	@Override
	public void onClick(View v)
	{
		// split the stored start time (hhmm) into hour and minute
        int hour = EditRoosterUur.startTime / 100;
        // For 1345 this gives hour 13 and minute 45.
        int minute = EditRoosterUur.startTime % 100;

		// create a new TimePickerDialog with values you want to show 
		TimePickerDialog timePickerDialog = new TimePickerDialog(
                owner, owner.startTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(owner.getApplicationContext()));

		// Show the dialog
		timePickerDialog.show();
	}

}
