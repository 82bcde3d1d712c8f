/*
 * Connects the shared Drive client when run; DriveListConnectListener posts it after its progress
 * dialog appears.
 */
package alsavia.huiswerk.lib;

class DriveListConnectRunnable implements Runnable {
	final DriveListConnectListener owner;
	
	DriveListConnectRunnable(DriveListConnectListener dlcl) {
		owner = dlcl;
	}
	
	public void run() {
		BackupRestore.driveClient.connect();
	}
}
