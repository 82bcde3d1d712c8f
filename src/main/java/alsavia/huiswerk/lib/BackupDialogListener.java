/*
 * Handles the first-sync dialog buttons. The negative button starts a background copy from Drive
 * into the local database, and the positive button starts a background upload of local data to
 * Drive.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Perform first sync on background thread
 */
class BackupDialogListener implements DialogInterface.OnClickListener {
    final InstellingenBackup settings;

    BackupDialogListener(InstellingenBackup settings) {
        this.settings = settings;
    }

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE: // Drive naar lokaal
            new Thread(new ImportDataRunnable(this)).start();
            break;
        case DialogInterface.BUTTON_POSITIVE: // Lokaal naar Drive
            new Thread(new ResetDataRunnable(this)).start();
            break;
        // Any other button code, such as neutral, starts nothing.
        default:
            break;
        }
	}
}
