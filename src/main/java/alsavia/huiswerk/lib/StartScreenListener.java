/*
 * Parses the chosen start screen as an int and stores it under HW_PREF_STARTSCHERM. It then
 * rebuilds the preference summary from the labelstartscherm string resource and that number.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Update start screen setting
 */
class StartScreenListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    StartScreenListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
        // A value that is not a whole number throws NumberFormatException, and nothing is stored.
        int startscherm = Integer.parseInt(newValue.toString());
                    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(
				    this.settings.getApplicationContext()).edit();
		    prefEditor.putInt("HW_PREF_STARTSCHERM", startscherm);
		    prefEditor.commit();

		    this.settings.setStartScreenSummary(preference,
				    this.settings.getString(ResourceIds.labelstartscherm),
				    startscherm);

	    // Returning true lets the preference keep its own copy of the value.
	    return true;
    }

}
