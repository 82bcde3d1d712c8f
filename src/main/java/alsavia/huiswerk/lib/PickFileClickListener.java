/*
 * Launches the FileDialog activity at the external storage root with SELECTION_MODE 1, and its
 * answer returns to EditHuiswerk under request code 3.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

class PickFileClickListener implements View.OnClickListener {

	PickFileClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {			    	
		Intent intent = new Intent(EditHuiswerk.context, FileDialog.class);
		intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath()); 
		intent.putExtra("SELECTION_MODE", 1); 

		activity.startActivityForResult(intent, 3);
	}
}
