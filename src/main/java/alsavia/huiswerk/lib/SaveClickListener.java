/*
 * Click handler whose only work is to call EditHuiswerk.openEditGrade; it stores nothing itself.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	SaveClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		activity.openEditGrade();
	}
}
