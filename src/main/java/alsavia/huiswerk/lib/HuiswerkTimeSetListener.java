/*
 * Stores a picked reminder time as hour*100 + minute in EditHuiswerk.notificationTime, so 14:05
 * becomes 1405, the form OpenTimeListener splits again, and updates the time button's label.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class HuiswerkTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	HuiswerkTimeSetListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onTimeSet(TimePicker view, int hour, int min) {
    	EditHuiswerk.notificationTime = hour * 100 + min;
    	EditHuiswerk.notificationTimeButton.setText(HomeWorkUtils.formatHourMinute(hour, min));
	} 	
}
