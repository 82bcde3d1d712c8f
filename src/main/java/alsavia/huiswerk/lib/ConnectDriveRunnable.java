/*
 * Runnable whose run starts connecting the static fileClient held by InstellingenBackup.
 */
package alsavia.huiswerk.lib;

class ConnectDriveRunnable implements Runnable {
	final InstellingenBackup	backup;
	
	ConnectDriveRunnable(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public void run() {
		InstellingenBackup.fileClient.connect();
	}
}
