/*
 * Dialog button listener that closes the BackupRestore screen by calling finish on the activity
 * its DriveRestoreCallback holds.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
   final DriveRestoreCallback parent;
   
   FinishClickListener(DriveRestoreCallback _parent) {
      parent = _parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      parent.backupRestore.finish();
   }
}
