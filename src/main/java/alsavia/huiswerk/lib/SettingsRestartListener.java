/*
 * On any change of its preference, finishes the general settings activity and starts it again, so
 * the whole screen is built anew.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.preference.Preference;

/**
 * Restart the settings activity.
 */
class SettingsRestartListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    SettingsRestartListener(InstellingenAlgemeen instellingenAlgemeen) {
        this.settings = instellingenAlgemeen;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
	    this.settings.finish();
	    Intent intent = new Intent(InstellingenAlgemeen.activity, InstellingenAlgemeen.class);
	    // The activity is still valid after finish, so it can launch its own replacement.
	    this.settings.startActivity(intent);
	    // true accepts the change.
	    return true;
    }

}
