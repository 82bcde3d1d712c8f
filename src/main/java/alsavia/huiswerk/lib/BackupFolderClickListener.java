/*
 * Opens a file picker when the backup folder button is clicked: it builds an intent for FileDialog
 * that starts in the alsavia.huiswerk folder on external storage, lists only backup-format files,
 * and launches it through the shared BackupRestore under SAVE_REQUEST.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

// Clicklistener for backupfolder button
class BackupFolderClickListener implements View.OnClickListener {
    final BackupRestore backupRestore;
    BackupFolderClickListener(BackupRestore backupRestore) {
        this.backupRestore = backupRestore;
    }
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(BackupRestore.activityContext, FileDialog.class);
    intent.putExtra(
      "START_PATH",
      new File(
        Environment.getExternalStorageDirectory(),
        "alsavia.huiswerk")
        .getPath());
    // Set formats to filter
    intent.putExtra("FORMAT_FILTER", new String[] { "backup" });
    backupRestore.startActivityForResult(intent, BackupRestore.SAVE_REQUEST);
  }
}
