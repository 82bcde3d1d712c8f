/*
 * Stores a picked due date in the shared EditHuiswerk.dueCalendar, setting only the year, month
 * and day fields, and shows it on the due-date button as weekday, day and full month name.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	EndDateSetListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onDateSet(DatePicker view, int year, int month, int day) {
    	EditHuiswerk.dueCalendar.set(Calendar.YEAR, year);
    	EditHuiswerk.dueCalendar.set(Calendar.MONTH, month);
    	EditHuiswerk.dueCalendar.set(Calendar.DAY_OF_MONTH,day);	 

    	// The Date constructor takes years since 1900 and a zero-based month, the same month
    	// numbering the picker delivers, so the month passes through unchanged.
    	Date d = new Date(year - 1900, month, day);
    	String dateString = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM", d);
    	
    	EditHuiswerk.dueDateButton.setText(dateString);	    	
	}
}
