/*
 * When the side menu option is switched off, also stores HW_PREF_SIDEMENU_OPEN as false, so the
 * menu is recorded as closed. Switching the option on saves nothing extra.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * When the option is turned off, save the side menu as closed
 */
class SideMenuPrefListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    SideMenuPrefListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
		    Object newValue) {
	    // The value is compared as text ignoring case, so Boolean.FALSE and the string "false"
	    // both match.
	    if (newValue.toString().compareToIgnoreCase("false") == 0) {
			    SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(
					    this.settings.getApplicationContext()).edit();
		    prefEditor.putBoolean("HW_PREF_SIDEMENU_OPEN", false);
		    prefEditor.commit();
	    }
	    // Returns true in both cases, so the option itself is always saved.
	    return true;
    }

}
