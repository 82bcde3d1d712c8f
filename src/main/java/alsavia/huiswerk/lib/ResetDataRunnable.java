/*
 * Runnable that uploads the local database to Drive, then dismisses progress and enables cloud
 * sync through the listener's settings.
 */
package alsavia.huiswerk.lib;

class ResetDataRunnable implements Runnable {
    final BackupDialogListener listener;

    ResetDataRunnable(BackupDialogListener listener) {
        this.listener = listener;
    }

	
	@Override
	public void run() {
        DriveSync.syncDbToDrive(InstellingenBackup.activity);
        this.listener.settings.dismissProgress();
        this.listener.settings.enableCloudSync();
	}
}
