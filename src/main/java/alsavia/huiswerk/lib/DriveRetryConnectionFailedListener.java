/*
 * Failure listener for the Drive retry path. It first dismisses the backup screen's progress
 * dialog. Then, like the other failure listener, it either starts the result's resolution or logs
 * the error and shows a toast. The resolution here uses request code 39.
 */
package alsavia.huiswerk.lib;

import android.content.IntentSender.SendIntentException;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

class DriveRetryConnectionFailedListener implements OnConnectionFailedListener {
	final InstellingenBackup	backup;
	
	DriveRetryConnectionFailedListener(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("HwSync", "Drive: onConnectionFailed: " + result.toString());
		// The progress dialog is dismissed before any branch, so it is gone on every failure,
		// including when a resolution screen opens.
		backup.dismissProgress();
		
		if (result.hasResolution()) {
			try {
				// Request code 39 lets activity2 recognise a resolution started by this retry
				// path, as distinct from code 40.
				result.startResolutionForResult(backup.activity2, 39);
			} catch (SendIntentException e) {
				Toast.makeText(InstellingenBackup.activity, "Failed to connect with Google Drive(2)", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			// Logged only when no resolution exists; the toast's "(1)" distinguishes this case
			// from the "(2)" launch failure.
			Log.e("HwSync", "Drive: onConnectionFailed: " + result.getErrorCode());
			Toast.makeText(InstellingenBackup.activity, "Failed to connect with Google Drive(1)", Toast.LENGTH_SHORT).show();
		}
	}
}
