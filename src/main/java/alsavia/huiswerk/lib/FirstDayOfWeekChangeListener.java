/*
 * Stores the chosen first day of the week from a list preference. The value is parsed as an
 * integer, committed under HW_PREF_FSDOW, and then the screen is asked to refresh that
 * preference's summary.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class FirstDayOfWeekChangeListener implements OnPreferenceChangeListener {
    final InstellingenRooster	rooster;
    
    FirstDayOfWeekChangeListener(final InstellingenRooster rooster) {
    	this.rooster = rooster;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Get new value
        int newI = Integer.parseInt(newValue.toString());
        
		// Save new value
		Context context = rooster.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as an int under its own key, separate from the string the list preference keeps.
		// A value that is not numeric would throw in parseInt above.
		editor.putInt("HW_PREF_FSDOW", newI);
		// Committed synchronously before the summary refresh, so the refresh runs after the new
		// value is saved.
		editor.commit();
		
		// Update the summary labels of the list preference
		rooster.updateFirstDayOfWeekSummary();

    	// Returning true also lets the list preference store its own string value.
    	return(true);
    }
}
