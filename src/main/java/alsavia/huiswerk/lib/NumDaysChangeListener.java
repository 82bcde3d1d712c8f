/*
 * Stores the number of days shown in the schedule. Text that does not parse as an int is refused.
 * A valid value updates the summary and is committed under HW_PREF_NUMDAYS.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class NumDaysChangeListener implements OnPreferenceChangeListener {
    final InstellingenRooster	rooster;
    
    NumDaysChangeListener(final InstellingenRooster rooster) {
    	this.rooster = rooster;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Get new value
        int newI;
        // Returning false refuses the change, so the preference, its summary and the stored int
        // all keep their old values.
        try {
            newI = Integer.parseInt(newValue.toString());
        } catch (NumberFormatException e) {
            return(false);
        }
        
    	// The summary uses the raw text, not the parsed int, so "05" is shown as "05" while 5 is
    	// stored.
    	rooster.setNumDaysSummary(preference, newValue.toString());
		
		// Save new value
		Context context = rooster.getApplicationContext();
		// An empty or non-numeric value is rejected at the parse, before this
		// point.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Stored as an int under its own key, beside the string the preference keeps, because true
		// is returned below.
		editor.putInt("HW_PREF_NUMDAYS", newI);
		editor.commit();

    	return(true);
    }
}
