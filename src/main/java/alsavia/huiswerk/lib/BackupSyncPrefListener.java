/*
 * Handles the cloud-sync checkbox. Switching it on shows an indeterminate progress dialog and asks
 * the backup screen to connect its app-folder client, but rejects the change itself. Switching it
 * off is accepted straight away.
 */
package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * ToggleBox event handler
 * Enable / disable cloud sync
 */
class BackupSyncPrefListener implements OnPreferenceChangeListener {
	final InstellingenBackup	backup;
	
	BackupSyncPrefListener(final InstellingenBackup backup) {
		this.backup = backup;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// Returning false keeps the checkbox in its old, unchecked state for now. The off branch
		// returns true, so that value is stored at once.
		if (newValue.toString().compareToIgnoreCase("true") == 0)	{
			// The dialog is stored on the backup object rather than locally, so code outside this
			// listener can reach it later.
			backup.progressDialog = ProgressDialog.show(InstellingenBackup.activity, "", backup.getString(ResourceIds.initcloudsync), true);
			backup.ensureAppFolderClientConnected();
		}
		else {
			return(true);
		}
		
		return(false);
	}
}
