package alsavia.huiswerk.lib;

import android.content.DialogInterface;

// No-op clicklistener for the backup/restore dialogs
class NoOpClickListener implements DialogInterface.OnClickListener {
    final BackupRestore backupRestore;
    /**
     * onClick does nothing; an AlertDialog button still dismisses the dialog on its own.
     */
    NoOpClickListener(BackupRestore backupRestore) { this.backupRestore = backupRestore; }
  /**
   * onClick
   *
   * @param dialog dialog
   * @param which button id
   */
    @Override
  public void onClick(DialogInterface dialog, int which) {
    // NoOp
  }
}
