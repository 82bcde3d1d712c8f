/*
 * Shows the edit-mark button while the test check box is ticked and sets it to GONE otherwise,
 * which also frees its layout space, then refreshes the activity title.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.CompoundButton;

public class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	public ToggleVisibilityListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (EditHuiswerk.testCheckBox.isChecked()) {
			EditHuiswerk.editMarkButton.setVisibility(View.VISIBLE);
		} else 
			EditHuiswerk.editMarkButton.setVisibility(View.GONE);

		activity.updateTitle();
	}
}
