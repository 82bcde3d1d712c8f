package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Stores the longest break, in minutes, that stays silent between lessons as an int; empty input
 * means 0.
 */
class SilentBreakListener implements OnPreferenceChangeListener {
	final InstellingenStil	stil;
	
	SilentBreakListener(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Get new value
		int newI;
		if (newValue.toString().length() > 0)
			newI = Integer.parseInt(newValue.toString());
		else
			newI = 0;
		
		stil.setSilentBreakSummary(preference, String.format("%d", newI));
		
		// Save new value
		Context context = stil.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("HW_PREF_SILENTBREAK", newI);
		editor.commit();

		return(true);
	}
}
