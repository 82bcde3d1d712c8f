/*
 * Handles the result of creating the backup file in Drive. A failed status is logged and reported
 * through the receiver's NotifyBackupFailed with its stored context; success only logs the new
 * file's Drive id.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder;

/**
 * Drive API file create
 *
 */
class BackupFileCallback implements
        ResultCallback {

    final HuisWerkAlarmReceiver receiver;

    BackupFileCallback(HuisWerkAlarmReceiver parent) {
        this.receiver = parent;
    }

    @Override
    public void onResult(Result result) {
        // The cast holds for file-create results; a result of any other type throws
        // ClassCastException here.
        DriveFolder.DriveFileResult fileResult = (DriveFolder.DriveFileResult) result;
        if (!fileResult.getStatus().isSuccess()) {
            Log.e("HuisWerkAlarmReceiver",
                    "Error while creating backup file");
            this.receiver.NotifyBackupFailed(
                    this.receiver.myReceiveContext,
                    "Error while creating backup file");
            // Returning here skips the success log, so getDriveFile is never read from a failed
            // result.
            return;
        }
        Log.e("HuisWerkAlarmReceiver",
                "Created a file with content: "
                        + fileResult.getDriveFile().getDriveId());
    }
}
