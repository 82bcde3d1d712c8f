/*
 * Priority-button click listener: takes the row id from the view's Integer tag and opens the
 * Roosters number picker for it.
 */
package alsavia.huiswerk.lib;

import android.util.Log;
import android.view.View;

class PrioClickListener implements android.view.View.OnClickListener {
	final Roosters roosters;

	PrioClickListener(Roosters roosters) {
		this.roosters=roosters;
	}
	public void onClick(View v) {
		// Handle the click
		int lID = (Integer) v.getTag();
		Log.e("============", "prioOnClick id="+lID);
		this.roosters.showNumberPicker(lID);
	}
}
