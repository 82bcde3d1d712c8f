/*
 * Handles a failed Drive connection. If the result carries a resolution, such as a sign-in or
 * consent screen, it is started from activity2 with request code 40. Otherwise the error code is
 * logged and a toast is shown.
 */
package alsavia.huiswerk.lib;

import android.content.IntentSender.SendIntentException;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

class DriveConnectionFailedListener3 implements OnConnectionFailedListener {
	final InstellingenBackup	backup;
	
	DriveConnectionFailedListener3(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("HwSync", "Drive: onConnectionFailed: " + result.toString());

		// A resolvable failure hands control to the system UI. Its outcome comes back to
		// activity2's activity result with request code 40.
		if (result.hasResolution()) {
			try {
				// 40 marks this listener's path; the retry listener uses 39, so the two flows can
				// be told apart.
				result.startResolutionForResult(backup.activity2, 40);
			} catch (SendIntentException e) {
				// The "(2)" suffix marks a failed resolution launch; "(1)" below marks a failure
				// with no resolution at all.
				Toast.makeText(InstellingenBackup.activity, "Failed to connect with Google Drive(2)", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Log.e("HwSync", "Drive: onConnectionFailed: " + result.getErrorCode());
			Toast.makeText(InstellingenBackup.activity, "Failed to connect with Google Drive(1)", Toast.LENGTH_SHORT).show();
		}
	}
}
