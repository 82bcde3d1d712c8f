package alsavia.huiswerk.lib;

import android.preference.Preference;

/**
 * Update the widget theme summary; the list preference stores the value itself.
 */
class WidgetPrefListener implements Preference.OnPreferenceChangeListener {

    final InstellingenWidgets settings;

    WidgetPrefListener(InstellingenWidgets settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
        this.settings.setThemeSummary(preference, newValue.toString());
        return true;
    }

}
