/*
 * Saves the end time chosen in the picker into the owner's eindTijd as an hhmm integer and shows
 * it on the end time button.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listen to updates the End time button
 *
 */
class WijzigingEndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final EditRoosterWijzigingen owner;

    WijzigingEndTimeSetListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
        // For example, 14:05 is stored as 100 * 14 + 5 = 1405.
        owner.eindTijd = 100 * hourOfDay + minute;
        owner.endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(owner.eindTijd));
	}

}
