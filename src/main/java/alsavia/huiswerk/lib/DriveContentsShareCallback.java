/*
 * Takes opened Drive file contents and passes the input stream to BackupRestore.saveShareFile
 * under the file's title. If that returns true, it offers the file through an ACTION_SEND chooser.
 * It is created by MetadataResultCallback, which supplies the title, and reaches BackupRestore
 * through that parent. Every outcome dismisses the shared progress dialog when it is set: a failed
 * status, a null stream, a false return or an IOException.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class DriveContentsShareCallback implements ResultCallback {
   final MetadataResultCallback parent;
   private final String title;
      
   DriveContentsShareCallback(MetadataResultCallback _parent, String _title) {
      parent = _parent;
      title = _title;
   }

   @Override
   public void onResult(Result result) {
      handleContents((DriveContentsResult) result);
   }

   public void handleContents(DriveContentsResult result) {
      if (result.getStatus().isSuccess()) {
         InputStream inputStream = result.getDriveContents().getInputStream();
         if (inputStream != null) {
            try {
               if (parent.backupRestore.saveShareFile(inputStream, title) == true) {
                  if(BackupRestore.progressDialog != null) {
                     // Dismissed before the chooser is started, so the dialog is gone by the time
                     // the share screen appears.
                     BackupRestore.progressDialog.dismiss();
                  }
                  File outputdir = new File(Environment.getExternalStorageDirectory(), ".homework.share");
                  String uristr = "" + outputdir.getAbsolutePath() + "/" + title;
                  Intent email = new Intent(Intent.ACTION_SEND);  
                  email.setType("text/plain");
                  email.putExtra(android.content.Intent.EXTRA_SUBJECT,"HomeWork Backup");
                  email.putExtra(android.content.Intent.EXTRA_TEXT,"HomeWork Backup");
                  email.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + uristr));
                  parent.backupRestore.startActivity(Intent.createChooser(email, ""));
               }
               else {
                  if(BackupRestore.progressDialog != null) {
                     BackupRestore.progressDialog.dismiss();
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
               if(BackupRestore.progressDialog != null) {
                  BackupRestore.progressDialog.dismiss();
               }
               return;
            }
         } else if(BackupRestore.progressDialog != null) {
            BackupRestore.progressDialog.dismiss();
         }
      } else if(BackupRestore.progressDialog != null) {
         BackupRestore.progressDialog.dismiss();
      }
   }
}
