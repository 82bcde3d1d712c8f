/*
 * Dialog click listener that keeps the BackupRestore passed to it, while its item clicks change
 * nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class BackupRestoreDialogListener implements DialogInterface.OnClickListener {
	final BackupRestore	restore;
	
	BackupRestoreDialogListener(final BackupRestore restore) {
		this.restore = restore;
	}

	@Override
    public void onClick(DialogInterface dialog, int item) {
    }
}
