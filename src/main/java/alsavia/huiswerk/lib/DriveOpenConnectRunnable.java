/*
 * Connects the shared Drive client when run; DriveOpenConnectListener posts it after its progress
 * dialog appears.
 */
package alsavia.huiswerk.lib;

class DriveOpenConnectRunnable implements Runnable {
	final DriveOpenConnectListener owner;
	
	DriveOpenConnectRunnable(DriveOpenConnectListener docl) {
		owner = docl;
	}
	
	public void run() {
		BackupRestore.driveClient.connect();
	}
}
