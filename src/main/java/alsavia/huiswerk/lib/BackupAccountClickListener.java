/*
 * On click, reuses the Drive account already stored for the activity if there is one, and
 * otherwise opens account selection.
 */
package alsavia.huiswerk.lib;

import android.preference.Preference;

/**
 * Select a Google Drive account
 */
class BackupAccountClickListener  implements Preference.OnPreferenceClickListener {
    final InstellingenBackup settings;

    BackupAccountClickListener(InstellingenBackup settings) {
        this.settings = settings;
    }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String account = HomeWorkUtils.getDriveAccount(InstellingenBackup.activity);
		// Only a non-empty name counts as chosen; an empty string sends the user to the account
		// picker.
		if (account.length() > 0) {
			this.settings.runDriveAuthAsync(account);
		} else {
			this.settings.chooseAccount();
		}
		return true;
	}
}
