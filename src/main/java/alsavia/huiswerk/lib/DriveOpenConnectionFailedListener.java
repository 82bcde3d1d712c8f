/*
 * Handles a failed Drive connection in the share-file flow. A resolvable failure starts its
 * resolution on the owning activity with request code 39, leaving the progress dialog up.
 * Otherwise, or if the resolution cannot start, the failure is logged, a toast is shown and the
 * dialog is dismissed.
 */
package alsavia.huiswerk.lib;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class DriveOpenConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
	final DriveOpenConnectListener owner;
	
	DriveOpenConnectionFailedListener(DriveOpenConnectListener docl) {
		owner = docl;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(
			"------------------------",
			"Drive: onConnectionFailed: " + result.toString()
		);
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(
					owner.owner.activity,
					39
				);
			}
			catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				Log.e(
					"------------------------",
					"Drive: startResolutionForResult failed"
				);
				// "(2)" marks a resolution that could not be started; "(1)" below marks a failure
				// with no resolution at all.
				Toast.makeText(
					BackupRestore.activityContext,
					"Failed to connect with Google Drive(2)",
					Toast.LENGTH_SHORT
				).show();
				if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
			}
		}
		else {
			Log.e(
				"------------------------",
				"Drive: onConnectionFailed: " + result.getErrorCode()
			);
			Toast.makeText(
				BackupRestore.activityContext,
				"Failed to connect with Google Drive(1)",
				Toast.LENGTH_SHORT
			).show();
			if (BackupRestore.progressDialog != null) BackupRestore.progressDialog.dismiss();
		}
	}
}
