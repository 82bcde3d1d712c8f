/*
 * Runnable that uploads the local database to Drive, then dismisses progress and enables cloud
 * sync through the settings held by the file-created callback.
 */
package alsavia.huiswerk.lib;

class SyncRunnable implements Runnable {
    final DriveFileCreatedCallback listener;

    SyncRunnable(DriveFileCreatedCallback listener) {
        this.listener = listener;
    }

	
	@Override
	public void run() {
        DriveSync.syncDbToDrive(InstellingenBackup.activity);
        this.listener.settings.dismissProgress();
        this.listener.settings.enableCloudSync();
	}
}
