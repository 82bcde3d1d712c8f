/*
 * Sets the preference summary to the new value's toString text, then returns true so the framework
 * keeps the value.
 */
package alsavia.huiswerk.lib;

import android.preference.Preference;

/**
 * Show the new value as summary
 */
class SummaryListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    SummaryListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
        preference.setSummary(newValue.toString());
	    return true;
    }

}
