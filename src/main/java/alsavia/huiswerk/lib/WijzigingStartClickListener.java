package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Handle clicks on Start time button
 *
 */
class WijzigingStartClickListener implements View.OnClickListener
{
    final EditRoosterWijzigingen owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    WijzigingStartClickListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	/**
	 * Presets the picker from the owner's beginTijd. The chosen time goes to beginTimeSetListener.
	 */
	@Override
	public void onClick(View v)
	{
		// split the stored start time (hhmm) into hour and minute
        int hour = owner.beginTijd / 100;
        // For 830 this gives hour 8 and minute 30.
        int minute = owner.beginTijd % 100;

		// create a new TimePickerDialog with values you want to show 
		TimePickerDialog timePickerDialog = new TimePickerDialog(
                owner, owner.beginTimeSetListener, hour, minute,
                DateFormat.is24HourFormat(owner.getApplicationContext()));

		// Show the dialog
		timePickerDialog.show();
	}

}
