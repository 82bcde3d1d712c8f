/*
 * Receives the date chosen in a date picker dialog and passes it to the main activity's showDate
 * as a Calendar.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
  final HuisWerkWeekFragment owner;

  DateSetListener2(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // Starts from the current moment, so only year, month and day are replaced and the time-of-day
    // fields keep the present time.
    Calendar c = Calendar.getInstance();
    // update the mainactivity date with what we gotten from the dialog
    c.set(Calendar.YEAR, year);
    // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored without
    // adjustment.
    c.set(Calendar.MONTH, monthOfYear);
    c.set(Calendar.DATE, dayOfMonth);
    Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
    owner.mainActivity.showDate(c);
  }
}
