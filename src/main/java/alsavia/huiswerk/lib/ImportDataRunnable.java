package alsavia.huiswerk.lib;

/**
 * Runnable that copies Drive data into the local database, then dismisses progress and enables
 * cloud sync through the listener's settings.
 */
class ImportDataRunnable implements Runnable {
    final BackupDialogListener listener;

    ImportDataRunnable(BackupDialogListener listener) {
        this.listener = listener;
    }

	
	@Override
	public void run() {
        DriveSync.syncDriveToDb(InstellingenBackup.activity);
        this.listener.settings.dismissProgress();
        this.listener.settings.enableCloudSync();
	}
}
