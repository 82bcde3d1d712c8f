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
        // The picker's month is zero-based like Calendar's, so it passes unchanged; time of day
        // stays current.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        new Date(year - 1900, month, day);
        fragment.mainActivity.showDate(calendar);
    }
}
