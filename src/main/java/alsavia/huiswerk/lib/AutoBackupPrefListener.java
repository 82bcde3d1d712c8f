/*
 * When automatic backup is switched on, starts connecting the Drive file client and rejects the
 * change; switching it off is accepted directly.
 */
package alsavia.huiswerk.lib;

import android.preference.Preference;

/**
 * Connect to Google Drive when User enables this Sync function
 */
class AutoBackupPrefListener  implements Preference.OnPreferenceChangeListener {
    final InstellingenBackup settings;

    AutoBackupPrefListener(InstellingenBackup settings) {
        this.settings = settings;
    }

	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean enabled = newValue.toString().compareToIgnoreCase("true") == 0;
		if (enabled) {
			this.settings.ensureFileClientConnected();
			// Returning false leaves the preference unchanged for now, so turning it on is not
			// stored by this call.
			return false;
		}
		return true;
	}
}
