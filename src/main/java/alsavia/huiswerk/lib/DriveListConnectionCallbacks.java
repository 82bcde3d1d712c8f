/*
 * Receives connection events for the restore flow. On connect it dismisses the progress dialog and
 * opens the Drive restore-file picker through the click listener's owning screen. On suspension it
 * shows a toast and dismisses the dialog.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

class DriveListConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final DriveListConnectListener owner;
	
	DriveListConnectionCallbacks(DriveListConnectListener dlcl) {
		owner = dlcl;
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.e(
			"------------------------",
			"Drive: onConnected"
		);
		// The static dialog may be unset, so it is only dismissed when present.
		if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
		owner.owner.pickDriveRestoreFile();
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
