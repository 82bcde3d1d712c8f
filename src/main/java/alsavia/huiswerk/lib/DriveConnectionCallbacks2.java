/*
 * Connection callbacks for the receiver's Drive client. A successful connection starts the
 * receiver's Drive backup, and a suspended connection is reported as a backup failure through
 * NotifyBackupFailed with the receiver's stored context.
 */
package alsavia.huiswerk.lib;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Drive API connection
 *
 */
class DriveConnectionCallbacks2 implements GoogleApiClient.ConnectionCallbacks {

    final HuisWerkAlarmReceiver receiver;

    DriveConnectionCallbacks2(HuisWerkAlarmReceiver parent) {
        this.receiver = parent;
    }

    /**
     * Once connected, the backup starts. Any exception is printed and reported as a backup
     * failure.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.e("HuisWerkAlarmReceiver", "Drive: onConnected");
        try {
            this.receiver.DoDriveBackup();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's string form is appended to the message, so the failure notice shows
            // its class name and message.
            this.receiver.NotifyBackupFailed(this.receiver.myReceiveContext,
                    "Google drive backup failed: " + e);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e("HuisWerkAlarmReceiver", "Drive: onConnectionSuspended");
        // A suspension is reported as a failure whatever the cause code is; the code is not read.
        this.receiver.NotifyBackupFailed(this.receiver.myReceiveContext,
                "Google drive connection suspended");
    }
}
