package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class DatePickedListener
        implements DatePickerDialog.OnDateSetListener
{
    final HomeworkDayFragment fragment;

    DatePickedListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    public void onDateSet(DatePicker picker, int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is zero-based
        // like Calendar's, so it passes unchanged; time of day stays current.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        new Date(year - 1900, month, day);
        fragment.mainActivity.showDate(calendar);
    }
}
