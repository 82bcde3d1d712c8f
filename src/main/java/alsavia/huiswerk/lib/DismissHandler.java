/*
 * Handler that, on any message, dismisses the shared EditRooster progress dialog and then finishes
 * the activity passed in.
 */
package alsavia.huiswerk.lib;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	DismissHandler (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public void handleMessage(Message msg) {
     EditRooster.progressDialog.dismiss();
	 activity.finish();
   }
};
