/*
 * Opens a time picker at the stored EditHuiswerk.notificationTime, unpacked from hour*100 + minute
 * (1405 gives hour 14, minute 5), follows the device's 12- or 24-hour setting, and sends the
 * result to timeSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

class OpenTimeListener implements View.OnClickListener {

	OpenTimeListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
	 	int hour = EditHuiswerk.notificationTime / 100;
		int minute = EditHuiswerk.notificationTime % 100;
		boolean is24HourFormat = DateFormat.is24HourFormat(activity.getApplicationContext());

		new TimePickerDialog(activity, activity.timeSetListener, hour, minute, is24HourFormat).show();		
	}
}
