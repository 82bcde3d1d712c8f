/*
 * Stores the picked start date in packed year*10000 + month*100 + day form and labels the start
 * button, keeping the end date from falling before it.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	StartDateSetListener (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth) {
		EditRooster.startDate = year * 10000 + monthOfYear * 100 + dayOfMonth;
		EditRooster.startDateButton.setText(HomeWorkUtils.formatDateWithYear(EditRooster.startDate));	
		// Packed dates compare in calendar order, so a start later than the end pulls endDate
		// forward to the same value and refreshes its button.
		if (EditRooster.startDate > EditRooster.endDate) {
			EditRooster.endDate = EditRooster.startDate;
			EditRooster.endDateButton.setText(HomeWorkUtils.formatDateWithYear(EditRooster.endDate));
		}
	}
}
