/*
 * OK-button listener for the backup success dialog; it holds the BackupWriteCallback that made it
 * and ignores the click.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class BackupSuccessClickListener implements DialogInterface.OnClickListener {
   final BackupWriteCallback parent;
   
   BackupSuccessClickListener(BackupWriteCallback _parent) {
      parent = _parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
