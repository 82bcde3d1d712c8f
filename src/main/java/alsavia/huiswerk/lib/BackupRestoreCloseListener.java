/*
 * Dialog button listener that finishes the restore activity, whichever button was pressed, since
 * the button code is ignored.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Close the activity
 */
class BackupRestoreCloseListener implements DialogInterface.OnClickListener {
    final BackupRestore restore;

    BackupRestoreCloseListener(BackupRestore restore) {
        this.restore = restore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	    restore.finish();
    }
}
