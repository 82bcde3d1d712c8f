/*
 * Opens a date picker seeded from EditRooster.startDate, unpacked from year*10000 + month*100 +
 * day by division and remainder, and hands the chosen date to startDateSetListener; with
 * fixDatePickerCrash set, the Holo light theme is used.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

class StartDatePickClickListener implements View.OnClickListener {

	StartDatePickClickListener (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public void onClick(View v) {
		Integer mYear = EditRooster.startDate / 10000;
		Integer mMonth = (EditRooster.startDate % 10000) / 100;
		Integer mDay = EditRooster.startDate % 100;
				
		if (activity.fixDatePickerCrash == false)
			new DatePickerDialog(activity	, activity.startDateSetListener, mYear, mMonth, mDay).show();
		else
			new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, activity.startDateSetListener, mYear, mMonth, mDay).show();
	}
}
