/*
 * On any change of its preference, closes the general settings activity and opens a new instance,
 * so the screen reloads with the new value.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.preference.Preference;

/**
 * Restart the settings activity.
 */
class SettingsReloadListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    SettingsReloadListener(InstellingenAlgemeen instellingenAlgemeen) {
        this.settings = instellingenAlgemeen;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
	    this.settings.finish();
	    Intent intent = new Intent(InstellingenAlgemeen.activity, InstellingenAlgemeen.class);
	    // finish only schedules closing, so startActivity on this activity still works.
	    this.settings.startActivity(intent);
	    // Returning true keeps the value.
	    return true;
    }
}
