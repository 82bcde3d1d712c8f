/*
 * Runnable that resolves a DriveId to a DriveFile through the shared BackupRestore.driveClient and
 * requests its metadata. The MetadataResult is delivered asynchronously to the given callback,
 * such as MetadataResultCallback. driveClient must be set before run is called.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

class FetchMetadataTask implements Runnable {
   final BackupRestore backupRestore;
   private final DriveId driveId;
   private final ResultCallback resultCallback;

   FetchMetadataTask(BackupRestore _backupRestore, DriveId _driveId, ResultCallback _resultCallback) {
      backupRestore = _backupRestore;
      driveId = _driveId;
      resultCallback = _resultCallback;
   }      

   @Override
   public void run() {
      DriveFile file = Drive.DriveApi.getFile(BackupRestore.driveClient, driveId);
      Log.e("-----------------------------", "file: " + file);

      file.getMetadata(BackupRestore.driveClient).setResultCallback(resultCallback);
   }
}
