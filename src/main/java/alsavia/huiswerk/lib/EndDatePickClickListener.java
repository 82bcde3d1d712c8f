/*
 * Opens a date picker seeded from EditRooster.endDate, an int packed as year*10000 + month*100 +
 * day, and sends the choice to the activity's endDateSetListener; the fixDatePickerCrash flag
 * selects the Holo light dialog theme.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

class EndDatePickClickListener implements View.OnClickListener {

	EndDatePickClickListener (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public void onClick(View v) {
		// Dividing by 10000 drops the four month and day digits, the middle step keeps the two
		// month digits, and the last remainder gives the two day digits.
		Integer mYear = EditRooster.endDate / 10000;
		Integer mMonth = (EditRooster.endDate % 10000) / 100;
		Integer mDay = EditRooster.endDate % 100;
				
		if (activity.fixDatePickerCrash == false)
			new DatePickerDialog(activity, activity.endDateSetListener, mYear, mMonth, mDay).show();
		else
			new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, activity.endDateSetListener, mYear, mMonth, mDay).show();
	}
}
