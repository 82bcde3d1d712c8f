package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listen to changes in the time of a lesson
 *
 */
class UrenTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final EditUren owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UrenTimeSetListener(EditUren owner)
    {
        this.owner = owner;
    }

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
        // The button text changes at once, before the new time is stored.
        EditUren.spareButton.setText(HomeWorkUtils.formatHourMinute(hourOfDay, minute));
        int btnId = (Integer) EditUren.spareButton.getTag();
        int lesId = btnId % 100;

        TimeRangeCursor trc =owner.database.getLesuren(lesId);
        // Both ends are read first so only the edited one changes. Tag 105 with 10:30 keeps lesson
        // 5's start and sets its stop to 1030.
        int newStart = trc.getStart();
        int newStop = trc.getStop();
        if (btnId < 100)
        {
            newStart = 100 * hourOfDay + minute;
        }
        else
        {
            newStop = 100 * hourOfDay + minute;
        }
        // The cursor is closed before the values are written back.
        trc.close();

        owner.database.updateLesuren(lesId, newStart, newStop);
	}
}
