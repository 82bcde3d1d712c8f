package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Update the start screen setting of the 2x2 homework widget
 */
class StartScreen2x2HwListener implements Preference.OnPreferenceChangeListener {

    final InstellingenWidgets settings;

    StartScreen2x2HwListener(InstellingenWidgets settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
        int startscherm = Integer.parseInt(newValue.toString());
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(
                this.settings.getApplicationContext()).edit();
        // Stored as an int, which the widget reads back with getInt.
        prefEditor.putInt("HW_PREF_STARTSCHERM_2X2HW", startscherm);
        prefEditor.commit();

        this.settings.setStartScreenSummary(preference,
                this.settings.getString(ResourceIds.prefsumontouch),
                startscherm);

        return true;
    }

}
