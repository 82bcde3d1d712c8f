/*
 * Last step in creating the sync file. On success it logs the new file's id and resets the value
 * kept by setRestDriveId to empty and the last Drive sync time to 0. It then uploads the local
 * database on a new thread through SyncRunnable.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder.DriveFileResult;

class DriveFileCreatedCallback implements ResultCallback<DriveFileResult> {
    final InstellingenBackup settings;

    DriveFileCreatedCallback(InstellingenBackup settings) {
        this.settings = settings;
    }
	
	@Override
	public void onResult(DriveFileResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.e("HwSync", "Error while trying to create the file");
            this.settings.dismissProgress();
            return;
        }
        Log.e("HwSync", "Created a file in App Folder: "
                + result.getDriveFile().getDriveId());
        HomeWorkUtils.setRestDriveId(InstellingenBackup.activity, "");
        HomeWorkUtils.setLastDriveSync(InstellingenBackup.activity, 0L);
        // The upload runs off this callback's thread; SyncRunnable dismisses progress when it
        // finishes.
        new Thread(new SyncRunnable(this)).start();
	}
}
