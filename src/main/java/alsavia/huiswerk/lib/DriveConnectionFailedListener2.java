/*
 * Reports a failed Drive connection as a backup failure. It logs the ConnectionResult and passes
 * its string form as the message to the receiver's NotifyBackupFailed, together with the
 * receiver's stored context.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Drive API connection listener
 *
 */
class DriveConnectionFailedListener2 implements GoogleApiClient.OnConnectionFailedListener {

    final HuisWerkAlarmReceiver receiver;

    DriveConnectionFailedListener2(HuisWerkAlarmReceiver parent) {
        this.receiver = parent;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e("HuisWerkAlarmReceiver", "Drive: onConnectionFailed: "
                + result.toString());
        this.receiver.NotifyBackupFailed(this.receiver.myReceiveContext,
                result.toString());
    }
}
