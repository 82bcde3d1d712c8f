/*
 * Runnable that calls DoFindSyncFile on the backup screen, reached through its owning connection
 * callbacks.
 */
package alsavia.huiswerk.lib;

class DriveSyncRunnable implements Runnable {
	final DriveSyncConnectionCallbacks	owner;
	
	DriveSyncRunnable(final DriveSyncConnectionCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.backup.DoFindSyncFile();
	}
}
