/*
 * Connection callbacks for the Drive client. A successful connection turns on automatic Drive
 * backup through the backup screen. A suspension is logged and reported with a short toast on the
 * static activity.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;

class DriveConnectionCallbacks3 implements ConnectionCallbacks {
	final InstellingenBackup	backup;
	
	DriveConnectionCallbacks3(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Logged at error level under the "HwSync" tag, like the other Drive states, so all of
		// them show in one filtered log.
		Log.e("HwSync", "Drive: onConnected");
		backup.enableDriveAutoBackup();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Log.e("HwSync", "Drive: onConnectionSuspended");
		Toast.makeText(InstellingenBackup.activity, "Google Drive connection suspended", Toast.LENGTH_SHORT).show();
	}
}
