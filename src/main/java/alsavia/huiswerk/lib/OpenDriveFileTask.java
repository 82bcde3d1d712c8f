/*
 * Runnable that opens the Drive file for a DriveId in read-only mode through the shared
 * BackupRestore.driveClient and sends the DriveContentsResult to the supplied callback. No title
 * is looked up first; driveClient must be set before run.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

class OpenDriveFileTask implements Runnable {
   final BackupRestore backupRestore;
   private final DriveId driveId;
   private final ResultCallback resultCallback;

   OpenDriveFileTask(BackupRestore _backupRestore, DriveId _driveId, ResultCallback _resultCallback) {
      backupRestore = _backupRestore;
      driveId = _driveId;
      resultCallback = _resultCallback;
   }      

   @Override
   public void run() {
      Drive.DriveApi
      .getFile(BackupRestore.driveClient, driveId)
      .open(BackupRestore.driveClient, DriveFile.MODE_READ_ONLY, null)
      .setResultCallback(resultCallback);
   }
}
