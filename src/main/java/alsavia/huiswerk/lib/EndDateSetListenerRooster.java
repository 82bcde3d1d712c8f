/*
 * Packs the picked date into EditRooster.endDate as year*10000 + month*100 + day, keeping the
 * picker's month number as given, and shows it on the end-date button with its year.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateSetListenerRooster implements DatePickerDialog.OnDateSetListener {

	EndDateSetListenerRooster (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth) {
		EditRooster.endDate = year * 10000 + monthOfYear * 100 + dayOfMonth;
		EditRooster.endDateButton.setText(HomeWorkUtils.formatDateWithYear(EditRooster.endDate));		
	}
}
