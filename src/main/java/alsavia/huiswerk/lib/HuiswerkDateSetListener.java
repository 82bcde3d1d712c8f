/*
 * Writes a picked reminder date into the shared EditHuiswerk.notificationCalendar, setting only
 * the year, month and day fields so the stored hour and minute remain, and labels the notification
 * date button with weekday, day and month name; it works like EndDateSetListener but on the
 * reminder calendar rather than the due date.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class HuiswerkDateSetListener implements DatePickerDialog.OnDateSetListener {

	HuiswerkDateSetListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onDateSet(DatePicker view, int year, int month, int day) {
    	EditHuiswerk.notificationCalendar.set(Calendar.YEAR, year);
    	EditHuiswerk.notificationCalendar.set(Calendar.MONTH, month);
    	EditHuiswerk.notificationCalendar.set(Calendar.DAY_OF_MONTH,day);	 

    	Date d = new Date(year - 1900, month, day);
    	String dateString = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM", d);
    	EditHuiswerk.notificationDateButton.setText(dateString);	    	
	}
}
