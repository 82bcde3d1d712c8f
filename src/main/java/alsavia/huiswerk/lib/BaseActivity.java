/*
 * Base for activities that react to cloud sync: each instance builds a SyncUpdateReceiver in
 * onCreate and listens for the local "com.huiswerk.SYNC_DB_UPDATE" broadcast between onStart and
 * onStop. When one arrives, the subclass's handleSync runs.
 */
package alsavia.huiswerk.lib;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;

public abstract class BaseActivity extends ActionBarActivity {
	private BroadcastReceiver syncReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver must exist before onStart registers it, and onStop unregisters this same
		// instance.
		syncReceiver = new SyncUpdateReceiver(this);
	}
	public abstract void handleSync();
	@Override
	public void onStart() {
		// Start receiver
		super.onStart();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				syncReceiver, 
				new IntentFilter("com.huiswerk.SYNC_DB_UPDATE"));
	}
	 @Override
	  protected void onStop() {
	    // Unregister receiver
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
	    super.onStop();
	  }
}
