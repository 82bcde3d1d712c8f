/*
 * Handles the result of a Drive sync request. A failed status is logged with its message and
 * reported as a backup failure. Success clears the receiver's remembered folder id and starts the
 * search for the backup folder.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Drive API Sync Result callback
 *
 */
class SyncStatusCallback implements ResultCallback {

    final HuisWerkAlarmReceiver receiver;

    SyncStatusCallback(HuisWerkAlarmReceiver parent) {
        this.receiver = parent;
    }

    @Override
    public void onResult(Result result) {
        Status st = (Status) result;

        if (!st.isSuccess()) {
            Log.e("HuisWerkAlarmReceiver",
                    "requestSync error:" + st.getStatusMessage());
            this.receiver.NotifyBackupFailed(
                    this.receiver.myReceiveContext,
                    "Error while syncing Google drive");
            return;
        }
        Log.e("HuisWerkAlarmReceiver", "requestSync done");
        // Cleared first, so the search below starts without a folder id left from an earlier run.
        this.receiver.mFolderDriveId = null;
        // find folder
        this.receiver.FindBackupFolder();
    }
}
