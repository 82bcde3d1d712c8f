/*
 * Runnable that asks the backup settings screen to build its Drive service for the one account
 * name fixed when it was constructed.
 */
package alsavia.huiswerk.lib;

class AccountRunnable implements Runnable {
    final InstellingenBackup settings;
	private final String accountName;

    AccountRunnable(InstellingenBackup settings, String accountName) {
        this.settings = settings;
		this.accountName = accountName;
    }

	
	@Override
	public void run() {
        this.settings.createDriveService(this.accountName);
	}
}
