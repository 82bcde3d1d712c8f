package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listen to updates the End time button
 *
 */
class UurEndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UurEndTimeSetListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Stored as hhmm, so 16:45 becomes 1645. The click listener splits it back the same way.
        EditRoosterUur.endTime = 100 * hourOfDay + minute;
        EditRoosterUur.endTimeButton.setText(HomeWorkUtils.formatHourMinute(hourOfDay, minute));

    }

}
