package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Switches Google Calendar sync on or off and offers to sync when the state flips.
 */
class GoogleSyncToggleListener implements OnPreferenceChangeListener {
    final InstellingenGoogle	google;
    
    GoogleSyncToggleListener(final InstellingenGoogle google) {
    	this.google = google;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Need to check with the user if he wants to do sync
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(google.getApplicationContext());
		// Read before the write below, so it still holds the previous state.
		boolean oldValue = prefs2.getBoolean("HW_PREF_GOOGLESYNC", false);
		
		boolean changed = false;
		
		// Anything other than "true", ignoring case, counts as off.
		if (newValue.toString().compareToIgnoreCase("true") == 0)
			changed = true;
		
		SharedPreferences.Editor editor3; 
		editor3 = prefs2.edit();
		editor3.putBoolean("HW_PREF_GOOGLESYNC", changed);
		editor3.commit();

		// Calendar select greyed out while sync is enabled
		ListPreference lp2 = (ListPreference) google.findPreference("HW_PREF_CALENDARSELECT");
		// The calendar can only be chosen while sync is off.
		lp2.setEnabled(!changed);
		
		// Only ask for sync if something changed
		if (changed != oldValue)
			google.showGoogleSyncUpdateDialog();

		// The framework stores the same value again; the result matches what was committed.
		return(true);
	}
}
