/*
 * Connection callbacks for the Drive sync path. On connect, the backup's sync-file lookup is
 * started on a new thread through DriveSyncRunnable. On suspension, the progress dialog is
 * dismissed, and the event is logged and shown as a toast.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;

class DriveSyncConnectionCallbacks implements ConnectionCallbacks {
	final InstellingenBackup	backup;
	
	DriveSyncConnectionCallbacks(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.e("HwSync", "Drive: onConnected");
		
		/*
		 * Find sync file
		 */
		Thread findSync = new Thread(new DriveSyncRunnable(this));
		// A separate thread keeps the file lookup off the thread that delivers this callback.
		findSync.start();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Dismissed first, so the progress dialog does not stay up after the connection is lost.
		backup.dismissProgress();
		Log.e("HwSync", "Drive: onConnectionSuspended");
		Toast.makeText(InstellingenBackup.activity, "Google Drive connection suspended", Toast.LENGTH_SHORT).show();
	}
}
