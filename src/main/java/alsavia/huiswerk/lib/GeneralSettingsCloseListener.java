/*
 * View click listener that finishes the general settings activity; the clicked view is not
 * inspected.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Close the activity
 */
class GeneralSettingsCloseListener implements View.OnClickListener {
    final InstellingenAlgemeen settings;

    GeneralSettingsCloseListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        this.settings.finish();
    }
}
