/*
 * Saves the start time chosen in the picker into the owner's beginTijd as an hhmm integer and
 * shows it on the start time button.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listen to updates the Start time button
 *
 */
class WijzigingStartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final EditRoosterWijzigingen owner;

    WijzigingStartTimeSetListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
        // For example, 8:30 is stored as 100 * 8 + 30 = 830.
        owner.beginTijd = 100 * hourOfDay + minute;
        owner.startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(owner.beginTijd));
	}

}
