package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Handle clicks on End time button
 *
 */
class WijzigingEndClickListener implements View.OnClickListener
{
    final EditRoosterWijzigingen owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    WijzigingEndClickListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	/**
	 * Presets the picker from the owner's eindTijd. The chosen time goes to endTimeSetListener.
	 */
	@Override
	public void onClick(View v)
	{
		// split the stored end time (hhmm) into hour and minute
        int hour = owner.eindTijd / 100;
        // For 1015 this gives hour 10 and minute 15.
        int minute = owner.eindTijd % 100;

		// create a new TimePickerDialog with values you want to show 
		TimePickerDialog timePickerDialog = new TimePickerDialog(
                owner, owner.endTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(owner.getApplicationContext()));

		// Show the dialog
		timePickerDialog.show();
	}

}
