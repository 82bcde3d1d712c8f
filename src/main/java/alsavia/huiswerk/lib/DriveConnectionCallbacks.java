/*
 * Receives connection events for the backup flow. On connect it dismisses the progress dialog and
 * shows the backup choice through the click listener's owning screen; on suspension it shows a
 * toast and dismisses the dialog.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

class DriveConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final DriveConnectListener owner;
	
	DriveConnectionCallbacks(DriveConnectListener dcl) {
		owner = dcl;
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.e(
			"------------------------",
			"Drive: onConnected"
		);
		// The dialog field is static and may never have been set, so it is checked before
		// dismissing.
		if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
		owner.owner.showBackupChoice();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(
			"------------------------",
			"Drive: onConnectionSuspended"
		);
		Toast.makeText(
			BackupRestore.activityContext,
			"Google Drive connection suspended",
			Toast.LENGTH_SHORT
		).show();
		if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
	}
}
