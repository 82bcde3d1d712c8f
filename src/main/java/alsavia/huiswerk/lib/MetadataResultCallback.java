/*
 * Second step of sharing a Drive backup. It reads the file's title from the metadata result, then
 * opens the same DriveId read-only and hands the contents, with that title, to a new
 * DriveContentsShareCallback. If the metadata could not be fetched, it logs, dismisses the shared
 * progress dialog and stops.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource.MetadataResult;

class MetadataResultCallback implements ResultCallback {
   final BackupRestore backupRestore;
   private final DriveId driveId;
   
   MetadataResultCallback(BackupRestore _backupRestore, DriveId _driveId) {
      backupRestore = _backupRestore;
      driveId = _driveId;
   }

   @Override
   public void onResult(Result result) {
      handleMetadata((MetadataResult) result);
   }

   public void handleMetadata(MetadataResult result) {
      if (!result.getStatus().isSuccess()) {
         Log.e("--------------------------", "Problem while trying to retrieve the file metadata");
         if(BackupRestore.progressDialog != null) {
            BackupRestore.progressDialog.dismiss();
         }
         return;
      }
      else {
         String title = result.getMetadata().getTitle();
         DriveContentsShareCallback driveContentsShareCallback = new DriveContentsShareCallback(this, title);

         // The null argument means no download progress listener; the result arrives
         // asynchronously in DriveContentsShareCallback.
         Drive.DriveApi.getFile(BackupRestore.driveClient, driveId).open(BackupRestore.driveClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(driveContentsShareCallback);
      }
   }
}
