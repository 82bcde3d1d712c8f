package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class DatePickedListener
        implements DatePickerDialog.OnDateSetListener
{
    final HomeworkDayFragment fragment;

    DatePickedListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
    {
        Calendar localCalendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is zero-based
        // like Calendar's, so it passes unchanged; time of day stays current.
        localCalendar.set(1, paramInt1);
        localCalendar.set(2, paramInt2);
        localCalendar.set(5, paramInt3);
        new Date(paramInt1 - 1900, paramInt2, paramInt3);
        fragment.mainActivity.showDate(localCalendar);
    }
}
