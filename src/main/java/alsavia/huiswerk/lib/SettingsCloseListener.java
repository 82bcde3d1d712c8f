/*
 * View click listener that finishes the main settings activity, whatever view was clicked.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Close the activity
 */
class SettingsCloseListener implements View.OnClickListener {
    final Instellingen settings;

    SettingsCloseListener(Instellingen settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.finish();
    }
}
