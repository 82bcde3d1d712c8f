/*
 * Stores the notify-before-lesson-end setting. It parses the text to an int, treating empty as 0,
 * shows it in the summary, and commits it under HW_PREF_NOTIFY_LESSON_BEFORE_END.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class NotifyLessonBeforeEndListener implements OnPreferenceChangeListener {
	final InstellingenRooster	rooster;
	
	NotifyLessonBeforeEndListener(final InstellingenRooster rooster) {
		this.rooster = rooster;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Get new value
		int newI;
		// Empty text becomes 0 instead of making parseInt throw: "" gives 0 and "15" gives 15.
		if (newValue.toString().length() > 0)
			newI = Integer.parseInt(newValue.toString());
		else
			newI = 0;
		
		// The summary is built from the parsed int, so "007" is shown as "7".
		rooster.setNotifyBeforeEndSummary(preference, String.format("%d", newI));
		
		// Save new value
		Context context = rooster.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Kept as an int under its own key. Returning true below also lets the preference keep its
		// own string.
		editor.putInt("HW_PREF_NOTIFY_LESSON_BEFORE_END", newI);
		editor.commit();

		return(true);
	}
}
