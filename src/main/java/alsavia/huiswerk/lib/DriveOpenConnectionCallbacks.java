/*
 * Receives connection events for the share-file flow. On connect it dismisses the progress dialog
 * and opens the Drive share-file picker through the click listener's owning screen. On suspension
 * it shows a toast and dismisses the dialog.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

class DriveOpenConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final DriveOpenConnectListener owner;
	
	DriveOpenConnectionCallbacks(DriveOpenConnectListener docl) {
		owner = docl;
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.e(
			"------------------------",
			"Drive: onConnected"
		);
		// The dialog is static and may never have been shown, hence the null check.
		if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
		owner.owner.pickDriveShareFile();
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
