/*
 * Starts the backup flow when the user taps its button. If the shared Drive client is not
 * connected, it registers this listener's connection callbacks, shows a progress dialog stored in
 * BackupRestore.progressDialog and schedules the connect 2000 ms later; otherwise it goes straight
 * to the backup choice.
 */
package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class DriveConnectListener implements View.OnClickListener {
	final BackupRestore owner;
	/**
	 * Created once per listener, so repeated clicks register the same callback objects again.
	 */
	private final DriveConnectionCallbacks connectionCallbacks = new DriveConnectionCallbacks(this);
	private final DriveConnectionFailedListener connectionFailedListener = new DriveConnectionFailedListener(this);
	
	DriveConnectListener(BackupRestore bRest) {
		owner = bRest;
	}

	@Override
	public void onClick(View v) {
		if (!BackupRestore.driveClient.isConnected()) {
			BackupRestore.registerDriveCallbacks(connectionCallbacks, connectionFailedListener);
			// Stored statically so the connection callbacks can dismiss it when connecting ends.
			BackupRestore.progressDialog = ProgressDialog.show(BackupRestore.activityContext, "", owner.getString(R.string.progressconnectdrive), true);
			new Handler().postDelayed(new DriveConnectRunnable(this), 2000);
		}
		else {
			owner.showBackupChoice();
		}
	}
}
