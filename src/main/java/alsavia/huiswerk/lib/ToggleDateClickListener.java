/*
 * Enables the notification date and time buttons when the notification check box is ticked and
 * disables both otherwise, reading the box's own state rather than the clicked view.
 */
package alsavia.huiswerk.lib;

import android.view.View;

public class ToggleDateClickListener implements View.OnClickListener {

	public ToggleDateClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		if (EditHuiswerk.notificationCheckBox.isChecked()) {
			EditHuiswerk.notificationDateButton.setEnabled(true);
			EditHuiswerk.notificationTimeButton.setEnabled(true);
		} else {
			EditHuiswerk.notificationDateButton.setEnabled(false);
			EditHuiswerk.notificationTimeButton.setEnabled(false);
		}
	}
}
