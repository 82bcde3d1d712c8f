/*
 * Opens a date picker seeded with the year, month and day of EditHuiswerk.notificationCalendar and
 * routes the result to the activity's dateSetListener; Calendar and the picker both count months
 * from zero, so the values pass straight through. When fixDatePickerCrash is set the dialog uses
 * the Holo light theme.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class OpenDateListener implements View.OnClickListener {

	OpenDateListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		int year = EditHuiswerk.notificationCalendar.get(Calendar.YEAR);
		int month = EditHuiswerk.notificationCalendar.get(Calendar.MONTH);
		int day = EditHuiswerk.notificationCalendar.get(Calendar.DAY_OF_MONTH);
		
		if (activity.fixDatePickerCrash == false)
			new DatePickerDialog(activity, activity.dateSetListener, year, month, day).show();
		else
			new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, activity.dateSetListener, year, month, day).show();
	}
}
