package alsavia.huiswerk.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Calls handleSync() on the activity when a database update is received.
 */
class SyncUpdateReceiver extends BroadcastReceiver {
  final BaseActivity activity;

SyncUpdateReceiver(BaseActivity baseActivity) {
	super();
	this.activity=baseActivity;
}

/**
 * Local broadcasts from sendBroadcast arrive on the main thread, so handleSync can update views.
 */
@Override
  public void onReceive(Context context, Intent intent) {
    Log.e("HwSync", "DB UPDATE Received, calling HandleSync()");
    activity.handleSync();
  }
}
