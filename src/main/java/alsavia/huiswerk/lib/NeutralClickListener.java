/*
 * Neutral-button listener for a DriveRestoreCallback dialog; it keeps the parent reference and
 * does nothing on click.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
   final DriveRestoreCallback parent;
   
   NeutralClickListener(DriveRestoreCallback _parent) {
      parent = _parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
