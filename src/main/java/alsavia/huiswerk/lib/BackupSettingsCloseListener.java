/*
 * View click listener that finishes the backup settings activity; the clicked view itself is not
 * inspected.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Close the activity
 */
class BackupSettingsCloseListener implements View.OnClickListener {
    final InstellingenBackup settings;

    BackupSettingsCloseListener(InstellingenBackup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        this.settings.finish();
    }
}
