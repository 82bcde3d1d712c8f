package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditRoosterClickListener implements android.view.View.OnClickListener {
	final Roosters roosters;

	EditRoosterClickListener(Roosters roosters) {
		this.roosters=roosters;
	}
	/**
	 * The tag must be the Integer schedule id that RoosterAdapter set.
	 */
	public void onClick(View v) {
		// Handle the click
		int lID = (Integer) v.getTag();
		showRoosterWeek(lID);
	}
	/**
	 * Opens EditRoosterWeek with the schedule id passed under the "_roosterid" extra key.
	 */
	private void showRoosterWeek(int RoosterId) {
		Intent i = new Intent(Roosters.activity, EditRoosterWeek.class);
		// Create the bundle
		Bundle bundle = new Bundle();
		// Add the parameters
		bundle.putInt("_roosterid", RoosterId);
		// Add the bundle to the intent
		i.putExtras(bundle);
		// Fire that second activity
		this.roosters.startActivity(i);
	}
}
