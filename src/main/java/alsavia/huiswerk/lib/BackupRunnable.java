package alsavia.huiswerk.lib;

class BackupRunnable  implements Runnable {
    final InstellingenBackup settings;

    BackupRunnable(InstellingenBackup settings) {
        this.settings = settings;
    }

	
	@Override
	public void run() {
        // Runs DoFindSyncFile on whatever thread or handler executes this runnable.
        settings.DoFindSyncFile();
	}
}
