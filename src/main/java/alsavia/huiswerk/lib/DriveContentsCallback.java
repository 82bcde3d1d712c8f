/*
 * Receives the result of asking Drive for new file contents. A failed status is reported to the
 * receiver as a backup failure. On success the contents go to a new BackupWriterThread, which
 * writes the database and creates the file. onResult only casts the generic result and delegates
 * to onContentsResult.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;

/**
 * Drive API contents callback
 *
 */
class DriveContentsCallback implements
        ResultCallback {

    /**
     * Read by BackupWriterThread through its callback field to reach the receiver's context,
     * folder id and file callback.
     */
    final HuisWerkAlarmReceiver receiver;

    DriveContentsCallback(HuisWerkAlarmReceiver parent) {
        this.receiver = parent;
    }

    public void onContentsResult(DriveApi.DriveContentsResult result) {
        Log.e("HuisWerkAlarmReceiver", "Drive: driveContentsCallback");
        if (!result.getStatus().isSuccess()) {
            Log.e("HuisWerkAlarmReceiver",
                    "Error while trying to create new file contents");
            this.receiver.NotifyBackupFailed(
                    this.receiver.myReceiveContext,
                    "Error while creating backup file contents");
            return;
        }
        // get the drive contents
        final DriveContents driveContents = result.getDriveContents();
        // The copy and the file creation run on a separate thread, so this callback returns as
        // soon as the thread is started.
        new BackupWriterThread(this, driveContents).start();
    }

    @Override
    public void onResult(Result result) {
        onContentsResult((DriveApi.DriveContentsResult) result);
    }
}
