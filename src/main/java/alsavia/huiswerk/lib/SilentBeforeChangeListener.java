/*
 * Stores the silent-before setting. The text is parsed to an int, with empty treated as 0, shown
 * in the summary, and committed under HW_PREF_SILENTBEFORE.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class SilentBeforeChangeListener implements OnPreferenceChangeListener {
	final InstellingenStil	stil;
	
	SilentBeforeChangeListener(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Get new value
		int newI;
		// An empty field is stored as 0 instead of reaching parseInt: "" gives 0 and "5" gives 5.
		if (newValue.toString().length() > 0)
			newI = Integer.parseInt(newValue.toString());
		else
			newI = 0;
		
		// The summary comes from the parsed number, so "005" is shown as "5".
		stil.setSilentBeforeSummary(preference, String.format("%d", newI));
		
		// Save new value
		Context context = stil.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("HW_PREF_SILENTBEFORE", newI);
		// Saved as an int under its own key; the preference also keeps its string, because true is
		// returned.
		editor.commit();

		return(true);
	}
}
