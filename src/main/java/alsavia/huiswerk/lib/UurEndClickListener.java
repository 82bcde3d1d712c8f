package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Handle clicks on End time button
 *
 */
class UurEndClickListener implements View.OnClickListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UurEndClickListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

	/**
	 * Opens a time picker preset to the static end time. The chosen time goes to the owner's
	 * endTimeSetListener.
	 */
	@Override
	public void onClick(View v)
	{
		// split the stored end time (hhmm) into hour and minute
        int hour = EditRoosterUur.endTime / 100;
        // For 1530 this gives hour 15 and minute 30.
        int minute = EditRoosterUur.endTime % 100;

		// create a new TimePickerDialog with values you want to show 
		TimePickerDialog timePickerDialog = new TimePickerDialog(
                owner, owner.endTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(owner.getApplicationContext()));

		// Show the dialog
		timePickerDialog.show();
	}

}
