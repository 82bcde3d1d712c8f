/*
 * OK-button listener for the dialog shown when writing the backup stream fails; it stores its
 * BackupWriteCallback and ignores clicks.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class BackupWriteFailedClickListener implements DialogInterface.OnClickListener {
   final BackupWriteCallback parent;
   
   BackupWriteFailedClickListener(BackupWriteCallback _parent) {
      parent = _parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
