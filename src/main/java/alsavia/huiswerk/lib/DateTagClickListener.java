/*
 * Click handler for a day label in the week view: it unpacks the date stored in the view's tag and
 * switches the main activity to its day page.
 */
package alsavia.huiswerk.lib;

import android.view.View;

import java.util.Calendar;

class DateTagClickListener implements View.OnClickListener {
  final HuisWerkWeekFragment owner;

  DateTagClickListener(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onClick(View view) {
    HuisWerkMain mainActivity = owner.mainActivity;
    int theDayNumber = (Integer)view.getTag();
    // The tag packs year * 10000 + month * 100 + day, so 20151107 gives year 2015, month 11 and
    // day 7; the month part goes into Calendar.MONTH unchanged, so it must be zero-based.
    int year = theDayNumber / 10000;
    int month = theDayNumber % 10000;
    month = month / 100;
    int day = theDayNumber % 100;
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DATE, day);
    // The calendar is set before the page is selected, so the day page reads the new date.
    mainActivity.calendar = c;
    mainActivity.selectNavigationItem(mainActivity.pageDay);
  }
}
