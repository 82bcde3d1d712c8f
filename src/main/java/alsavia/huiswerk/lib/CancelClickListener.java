/*
 * Dialog button listener tied to a DriveRestoreCallback; its click handler is empty, so pressing
 * it only closes the dialog.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
   final DriveRestoreCallback parent;
   
   CancelClickListener(DriveRestoreCallback _parent) {
      parent = _parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
