/*
 * Saves a new calendar suffix, updates its summary and has a HomeworkDbHelper reload the calendar
 * preferences. When Google sync is on and the suffix differs from the stored one, it offers a
 * resync through the settings screen.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class CalendarSuffixChangeListener implements OnPreferenceChangeListener {
    final InstellingenGoogle	google;
    
    CalendarSuffixChangeListener(final InstellingenGoogle google) {
    	this.google = google;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String sNewValue = newValue.toString();
        
        // Update preferences for new calendar suffix
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(google.getApplicationContext());
		// Both old values are read before the commit below overwrites the suffix; the comparison
		// further down needs the previous one.
		boolean syncGoogle = prefs2.getBoolean("HW_PREF_GOOGLESYNC", false);
		// With no suffix stored yet, this placeholder default makes almost any new value count as
		// a change.
		String oldSuffix = prefs2.getString("HW_PREF_CALENDAR_SUFFIX", "xyxyxyxyxyxyxyxy");
		
		// The summary is updated before saving, so it shows the value the user just entered.
		google.updateCalendarSuffixSummary(sNewValue);
		SharedPreferences.Editor editor3; 
		editor3 = prefs2.edit();
		editor3.putString("HW_PREF_CALENDAR_SUFFIX", sNewValue);
		// Committed synchronously before the helper reloads, so the reload runs after the new
		// suffix is saved.
		editor3.commit();
		HomeworkDbHelper hwDbHelper = new HomeworkDbHelper(google.getApplicationContext());
		hwDbHelper.loadCalendarPreferences();
		hwDbHelper.close();
		
		// Only ask for sync if gsync is enabled
		if (syncGoogle) {
			// Ask for sync if suffix changed at all
			if (sNewValue.compareTo(oldSuffix) != 0)
				google.showGoogleSyncUpdateDialog();
		}

    	// The comparison above is case-sensitive, so "Week" versus "week" counts as a change.
    	// Returning true lets the preference keep the new text.
    	return(true);
    }
}
