package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Toggles homework sync; offers a resync only when Google sync is on and the value flips.
 */
class SyncHomeworkToggleListener implements OnPreferenceChangeListener {
    final InstellingenGoogle	google;
    
    SyncHomeworkToggleListener(final InstellingenGoogle google) {
    	this.google = google;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Need to check with the user if he wants to do sync
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(google.getApplicationContext());
		boolean syncGoogle = prefs2.getBoolean("HW_PREF_GOOGLESYNC", false);
		// Captured before the commit so the flip can be detected.
		boolean oldValue = prefs2.getBoolean("HW_PREF_SYNCHOMEWORK", false);
		
		boolean changed = false;
		
		// Anything other than "true", ignoring case, counts as off.
		if (newValue.toString().compareToIgnoreCase("true") == 0)
			changed = true;
		
		SharedPreferences.Editor editor3; 
		editor3 = prefs2.edit();
		editor3.putBoolean("HW_PREF_SYNCHOMEWORK", changed);
		editor3.commit();
		
		// Only ask for sync if gsync is enabled
		if (syncGoogle) {
			// Only ask for sync if something changed
			if (changed != oldValue)
				google.showGoogleSyncUpdateDialog();
		}

		return(true);
	}
}
