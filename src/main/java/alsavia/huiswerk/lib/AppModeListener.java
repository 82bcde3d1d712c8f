/*
 * Stores a newly chosen app mode as an int in the default shared preferences under
 * HW_PREF_APPMODE, then asks the general settings screen to refresh this preference's summary for
 * that mode.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Update app mode setting and update summary
 */
class AppModeListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    AppModeListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
        // The new value arrives as text; a value that is not a whole number makes parseInt throw
        // NumberFormatException before anything is saved.
        int app_mode = Integer.parseInt(newValue.toString());
                    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(
				    this.settings.getApplicationContext()).edit();
		    prefEditor.putInt("HW_PREF_APPMODE", app_mode);
		    prefEditor.commit();
		    this.settings.setAppModeSummary(preference, app_mode);

	    // Returning true accepts the change, so the preference framework also keeps the value.
	    return true;
    }

}
