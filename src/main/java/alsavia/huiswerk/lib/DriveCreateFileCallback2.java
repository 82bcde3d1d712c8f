/*
 * Middle step in creating the sync file. It receives new Drive contents and, on success, creates a
 * file in the app folder, handing that result to the callback given at construction. On failure it
 * logs and dismisses the progress indicator, which ends the chain.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveFolder.DriveFileResult;
import com.google.android.gms.drive.MetadataChangeSet;

class DriveCreateFileCallback2 implements ResultCallback<DriveContentsResult> {
	final InstellingenBackup settings;
    private final ResultCallback<DriveFileResult> callback;

    DriveCreateFileCallback2(InstellingenBackup settings, final ResultCallback<DriveFileResult> callback) {
        this.settings = settings;
        this.callback = callback;
    }

	@Override
	public void onResult(DriveContentsResult result) {
        if (!result.getStatus().isSuccess()) {
            Log.e("HwSync", "Error while trying to create new file contents");
            // Progress must be dismissed here, since no further callback runs after this return.
            this.settings.dismissProgress();
            return;
        }
        // A fixed title and MIME type describe the new file. It is then created in the app folder
        // through the static appFolderClient with this result's contents, and its outcome goes to
        // the stored callback.
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
            .setTitle("HuisWerk.sync")
            .setMimeType("huiswerk/sync")
            .build();
        // create a file in the app folder
		Drive.DriveApi.getAppFolder(InstellingenBackup.appFolderClient).createFile(
                InstellingenBackup.appFolderClient, changeSet, result.getDriveContents())
			.setResultCallback(this.callback);

	}
}
