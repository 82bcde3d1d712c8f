/*
 * On any change of its preference, finishes the general settings activity and starts a new
 * instance of it, so the screen is built again.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.preference.Preference;

/**
 * Restart the settings activity.
 */
class GeneralSettingsRestartListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    GeneralSettingsRestartListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
	    this.settings.finish();
	    Intent intent = new Intent(InstellingenAlgemeen.activity,
			    InstellingenAlgemeen.class);
	    // finish only schedules closing, so this activity can still launch its replacement.
	    this.settings.startActivity(intent);

	    // Returning true keeps the new value.
	    return true;
    }

}
