/*
 * Stores the silent-after setting. The text is parsed to an int, with empty treated as 0, set as
 * the summary, and committed under HW_PREF_SILENTAFTER.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class SilentAfterChangeListener implements OnPreferenceChangeListener {
	final InstellingenStil	stil;
	
	SilentAfterChangeListener(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Get new value
		int newI;
		// Empty text becomes 0 rather than an exception: "" gives 0 and "20" gives 20.
		if (newValue.toString().length() > 0)
			newI = Integer.parseInt(newValue.toString());
		else
			newI = 0;
		
		// The summary is formatted from the int, so "020" is shown as "20".
		stil.setSilentAfterSummary(preference, String.format("%d", newI));
		
		// Save new value
		Context context = stil.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("HW_PREF_SILENTAFTER", newI);
		// commit is synchronous; returning true afterwards also lets the preference store its own
		// string.
		editor.commit();

		return(true);
	}
}
