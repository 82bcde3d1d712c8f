/*
 * Starts the restore-from-Drive flow when its button is tapped. If the shared client is not
 * connected, it registers this listener's callbacks, shows a progress dialog stored statically and
 * schedules the connect 2000 ms later. Otherwise it goes straight to picking a restore file.
 */
package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class DriveListConnectListener implements View.OnClickListener {
	final BackupRestore owner;
	/**
	 * Built once per listener, so each click registers the same callback objects again.
	 */
	private final DriveListConnectionCallbacks connectionCallbacks = new DriveListConnectionCallbacks(this);
	private final DriveListConnectionFailedListener connectionFailedListener = new DriveListConnectionFailedListener(this);
	
	DriveListConnectListener(BackupRestore bRest) {
		owner = bRest;
	}

	@Override
	public void onClick(View v) {
		if (!BackupRestore.driveClient.isConnected()) {
			BackupRestore.registerDriveCallbacks(connectionCallbacks, connectionFailedListener);
			// Kept in the static field so the list callbacks can dismiss it once connecting ends.
			BackupRestore.progressDialog = ProgressDialog.show(BackupRestore.activityContext, "", owner.getString(R.string.progressconnectdrive), true);
			new Handler().postDelayed(new DriveListConnectRunnable(this), 2000);
		}
		else {
			owner.pickDriveRestoreFile();
		}
	}
}
