package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listen to updates the Start time button
 *
 */
class UurStartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final EditRoosterUur owner;


    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UurStartTimeSetListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Stored as hhmm, so 9:05 becomes 905. The click listener splits it back with / 100 and %
        // 100.
        EditRoosterUur.startTime = 100 * hourOfDay + minute;
        EditRoosterUur.startTimeButton.setText(HomeWorkUtils.formatHourMinute(hourOfDay, minute));
    }

}
