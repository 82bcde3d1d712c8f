/*
 * Receives the result of asking Drive for new file contents and turns it into a backup. If the
 * request fails, it dismisses the shared progress dialog and shows the status message. Otherwise a
 * fresh database helper copies the database into the contents' output stream. The contents are
 * then committed with a backup MIME type, or discarded on error. Each path ends with an OK dialog,
 * and the success path also dismisses BackupRestore.progressDialog when it is set.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.IOException;
import java.io.OutputStream;

class BackupWriteCallback implements ResultCallback {
   final BackupRestore backupRestore;
   
   BackupWriteCallback(BackupRestore _backupRestore) {
      backupRestore = _backupRestore;
   }

   @Override
   public void onResult(Result result) {
      handleContents((DriveContentsResult) result);
   }

   public void handleContents(DriveContentsResult result) {
      if (!result.getStatus().isSuccess()) {
         if(BackupRestore.progressDialog != null) {
            BackupRestore.progressDialog.dismiss();
         }
         new AlertDialog.Builder(BackupRestore.activityContext)
         .setTitle(backupRestore.getString(ResourceIds.failed))
         .setMessage(result.getStatus().getStatusMessage())
         .setPositiveButton(android.R.string.ok, new BackupFailedClickListener(this))
         .show();
      }
      else {
         DriveContents driveContents = result.getDriveContents();
         // write content to DriveContents
         OutputStream outputStream = driveContents.getOutputStream();
         // Ends true only when there is no output stream or the copy throws IOException; true
         // selects the discard and the failure dialog below.
         boolean success = false;
         if(outputStream != null) {
            try {
               // The helper is stored in the shared backupRestore.database field and closed in
               // finally, so it is released whether or not the copy succeeds.
               backupRestore.database = new HomeworkDbHelper(BackupRestore.activityContext);
               // savePreferences gets the application context and finishes before copyDbTo starts
               // writing to the stream.
               backupRestore.database.savePreferences(backupRestore.getApplicationContext());
               backupRestore.database.copyDbTo(outputStream);
            } catch (IOException e) {
               e.printStackTrace();
               success = true;
            } finally {
               backupRestore.database.close();
            }
         }
         else {
            success = true;
         }
         if(success == true) {
            driveContents.discard(BackupRestore.driveClient);
            new AlertDialog.Builder(BackupRestore.activityContext)
            .setTitle(backupRestore.getString(ResourceIds.failed))
            .setPositiveButton(android.R.string.ok, new BackupWriteFailedClickListener(this))
            .show();
         }
         else {
            // The contents are saved to Drive only by commit, which also attaches this MIME type;
            // discard above drops them instead.
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setMimeType("application/hwbackup").build();
            driveContents.commit(BackupRestore.driveClient, changeSet);
            new AlertDialog.Builder(BackupRestore.activityContext)
            .setTitle(backupRestore.getString(ResourceIds.succes))
            .setPositiveButton(android.R.string.ok, new BackupSuccessClickListener(this))
            .show();
         }
         if(BackupRestore.progressDialog != null) {
            BackupRestore.progressDialog.dismiss();
         }
      }
   }
}
