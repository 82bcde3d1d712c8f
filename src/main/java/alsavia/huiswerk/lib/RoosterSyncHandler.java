/*
 * Handler that, on any message, closes the Roosters progress dialog, requeries its cursor and
 * broadcasts the app's refresh and ringer-refresh events.
 */
package alsavia.huiswerk.lib;

import android.os.Handler;
import android.os.Message;

class RoosterSyncHandler extends Handler {
	final Roosters roosters;

	RoosterSyncHandler(Roosters roosters) {
		this.roosters=roosters;
	}

	public void handleMessage(Message msg) {
		Roosters.progressDialog.dismiss(); 
		Roosters.cursor.requery(); 
		HuisWerkMain.broadcastRefresh(Roosters.activity);
		HuisWerkMain.broadcastRingerRefresh(Roosters.activity);
	}
}
