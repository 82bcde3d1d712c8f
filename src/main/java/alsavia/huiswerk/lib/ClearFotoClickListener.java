/*
 * Empties the shared EditHuiswerk.picturePath and refreshes the picture button; when the path is
 * already empty nothing happens, not even a refresh.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ClearFotoClickListener implements View.OnClickListener {

	ClearFotoClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		if (EditHuiswerk.picturePath.length() > 0) {
			EditHuiswerk.picturePath = "";
			activity.updatePictureButton();
			return;
		}		
	}
}
