/*
 * Runnable that shows the first-sync dialog of the backup settings screen when it runs.
 */
package alsavia.huiswerk.lib;

class RestoreRunnable implements Runnable {
    final InstellingenBackup settings;

    RestoreRunnable(InstellingenBackup settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        settings.showFirstSyncDialog();
    }
}
