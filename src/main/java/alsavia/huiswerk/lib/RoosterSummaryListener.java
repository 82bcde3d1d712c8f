package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Only refreshes the summary for the first lesson; the value itself is stored by the framework.
 */
class RoosterSummaryListener implements OnPreferenceChangeListener {
	final InstellingenRooster	rooster;
	
	RoosterSummaryListener(final InstellingenRooster rooster) {
		this.rooster = rooster;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Update the summary text for the preference, you can find the display value here
		String stringValue = newValue.toString();
		rooster.setFirstLessonSummary(preference, stringValue);
		// Returning true lets the framework save the new value.
		return(true);
	}
}
