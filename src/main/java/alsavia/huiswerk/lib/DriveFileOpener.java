/*
 * Looks up a Drive file by its id on the shared client and opens it in the given mode when run.
 * The result is passed to the callback supplied at construction.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

class DriveFileOpener implements Runnable {
	final BackupRestore owner;
    private final DriveId driveId;
    private final ResultCallback callback;
	
	DriveFileOpener(BackupRestore bRest, DriveId driveIdVar, ResultCallback cbVar) {
		owner = bRest;
		driveId = driveIdVar;
		callback = cbVar;
	}

	public void run()
    {
        DriveFile file = Drive.DriveApi.getFile(BackupRestore.driveClient, driveId);
        // The mode flag is passed to open unchanged; a null progress listener means no download
        // progress is reported.
        file.open(BackupRestore.driveClient, 536870912, null).setResultCallback(callback);
    }
}
