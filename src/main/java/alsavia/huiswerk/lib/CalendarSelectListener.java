/*
 * Applies a calendar picked from a list preference. It looks up the entry whose key matches the
 * chosen value and shows its name and account as the summary. It then stores the account, key and
 * a display-name suffix in the default preferences and refreshes the suffix summary. After
 * committing, it has a HomeworkDbHelper reload the calendar preferences.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

import java.util.List;

class CalendarSelectListener implements OnPreferenceChangeListener {
    final InstellingenGoogle	google;
    /**
     * Candidate calendars, searched in order for a case-insensitive key match with the new value.
     */
    private final List<CalendarEntry> calendars;
    
    CalendarSelectListener(final InstellingenGoogle google, final List<CalendarEntry> calendars) {
    	this.google = google;
    	this.calendars = calendars;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Find selected preference
        for (int i = 0; i < calendars.size(); ++i)
        	if (calendars.get(i).key.compareToIgnoreCase(newValue.toString()) == 0) {
		        // Update the summary text for the preference
		        preference.setSummary(calendars.get(i).displayName + " [" + calendars.get(i).accountName + "]");
		        
		        // Update preferences for new account and calendar
				Context context = google.getApplicationContext();
				// All three values go into one editor and are written together by the single
				// commit below.
				SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor3 = prefs2.edit();
				editor3.putString("HW_PREF_CALENDARACCOUNT", calendars.get(i).accountName);
				editor3.putString("HW_PREF_CALENDARSELECT", calendars.get(i).key);
				
				String defaultCalendarSuffix;
				
				// The default suffix is the display name cut at its first '@': "abc@def" gives
				// "abc", and a name without '@' is used whole.
				if (calendars.get(i).displayName.indexOf("@") != -1)
					defaultCalendarSuffix = calendars.get(i).displayName.substring(0, calendars.get(i).displayName.indexOf("@"));
				else
					defaultCalendarSuffix = calendars.get(i).displayName;
				
				editor3.putString("HW_PREF_CALENDAR_SUFFIX", defaultCalendarSuffix);
				google.updateCalendarSuffixSummary(defaultCalendarSuffix);
				// commit writes synchronously, so the new account, key and suffix are saved before
				// the helper below reloads calendar preferences.
				editor3.commit();

				HomeworkDbHelper hwDbHelper = new HomeworkDbHelper(google.getApplicationContext());
				hwDbHelper.loadCalendarPreferences();
				hwDbHelper.close();
				
				// Only the first matching entry is applied; later entries with the same key are
				// ignored.
				break;
        	}

        // Returns true even when no entry matches. The list preference then still stores the new
        // value, but none of the extra values are written.
        return(true);
	}
}
