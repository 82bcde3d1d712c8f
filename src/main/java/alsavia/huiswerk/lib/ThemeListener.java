/*
 * Refreshes the theme summary on every change. It restarts the general settings activity only when
 * the new theme differs from the one stored under HW_PREF_THEME.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Restart if the theme has changed and update the theme summary
 */
class ThemeListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    ThemeListener(InstellingenAlgemeen instellingenAlgemeen) {
        settings = instellingenAlgemeen;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
			    this.settings.getApplicationContext());
	    // Defaults to "1" when no theme is stored yet, so choosing "1" the first time causes no
	    // restart.
	    String oldValue = prefs.getString("HW_PREF_THEME", "1");
	    String newTheme = newValue.toString();
	    // The summary is updated before any restart, so it is current even when the theme stays
	    // the same.
	    this.settings.setThemeSummary(preference, newTheme);

	    // The comparison ignores case; an equal value skips the restart.
	    if (!oldValue.equalsIgnoreCase(newTheme)) {
		    Log.e("------> HOMEWORK SETTINGS restarting activity ", "-");
		    this.settings.finish();
		    Intent intent = new Intent(InstellingenAlgemeen.activity, InstellingenAlgemeen.class);
		    this.settings.startActivity(intent);
	    }

	    // Always returns true, so the new theme is kept whether or not the screen restarts.
	    return true;
    }

}
