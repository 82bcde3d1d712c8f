/*
 * Connects the shared Drive client; DriveConnectListener posts it after showing its progress
 * dialog.
 */
package alsavia.huiswerk.lib;

class DriveConnectRunnable implements Runnable {
	final DriveConnectListener owner;
	
	DriveConnectRunnable(DriveConnectListener dcl) {
		owner = dcl;
	}
	
	public void run() {
		BackupRestore.driveClient.connect();
	}
}
