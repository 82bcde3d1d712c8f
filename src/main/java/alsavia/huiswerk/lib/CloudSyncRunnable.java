/*
 * Background body of a sync: puts the Drive service into the adapter, runs checkTimeStamps, then
 * clears the flag onPerformSync waits on.
 */
package alsavia.huiswerk.lib;

class CloudSyncRunnable implements Runnable {
	final CloudSyncAdapter syncAdapter;

	CloudSyncRunnable(CloudSyncAdapter cloudSyncAdapter) {
		this.syncAdapter=cloudSyncAdapter;
	}

	public void run() {	
		this.syncAdapter.driveService=DriveSync.getDriveService(this.syncAdapter.context);
		this.syncAdapter.checkTimeStamps();
		CloudSyncAdapter.syncing=false;
	}
	
	
}
