/*
 * Takes the empty Drive contents requested for a backup and opens Drive's create-file screen for
 * them. That screen is pre-filled with the date-based title and the backup MIME type. It is
 * started on the owning screen with request code 40, the same code the open picker uses, so the
 * result comes back to the same handler.
 */
package alsavia.huiswerk.lib;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.MetadataChangeSet;

class DriveCreateFileCallback implements ResultCallback {
	private final String title;
	final DriveBackupChoiceListener choiceListener;
	
	DriveCreateFileCallback(DriveBackupChoiceListener cl, String ttl) {
		choiceListener = cl;
		title = ttl;
	}

	@Override
	public void onResult(Result arg0) {
		// Registered only on newDriveContents, so the result is a DriveContentsResult; any other
		// result type would throw ClassCastException here.
		onDriveContents((DriveApi.DriveContentsResult) arg0);
	}
	
    public void onDriveContents(DriveApi.DriveContentsResult result) {
        
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
            .setTitle(title)
            .setMimeType("application/hwbackup").build();
        IntentSender intentSender = Drive.DriveApi
            .newCreateFileActivityBuilder()
            .setInitialMetadata(changeSet)
            .setInitialDriveContents(result.getDriveContents())
            .build(BackupRestore.driveClient);
        try {
			// Reaches the screen through the choice listener, which is the only link this callback
			// holds.
			choiceListener.owner.startIntentSenderForResult(intentSender, 40, null, 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e) {
			// A failure to start the screen is only logged as a warning.
			Log.w(
				"------------------------",
				"Unable to send intent",
				e
			);
		}
    }
}
