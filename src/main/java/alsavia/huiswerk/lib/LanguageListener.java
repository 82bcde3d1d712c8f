/*
 * Saves the chosen language code under HW_PREF_LANGUAGE. When the code differs from the stored
 * one, it sets both the default locale and the resource locale, then restarts the general settings
 * activity. The value xxx is stored as an empty string and means the system language saved under
 * HW_PREF_LANGUAGE_SYSTEM.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

/**
 * Restart if the language has changed and save the language setting
 */
class LanguageListener implements Preference.OnPreferenceChangeListener {

    final InstellingenAlgemeen settings;

    LanguageListener(InstellingenAlgemeen settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object newValue) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
			    this.settings.getApplicationContext());
	    // The old value must be read before the new one is written, because comparing the two
	    // decides whether to restart.
	    String oldValue = prefs.getString("HW_PREF_LANGUAGE", "");
	    // Falls back to en when no system language has been saved.
	    String sysVal = prefs.getString("HW_PREF_LANGUAGE_SYSTEM", "en");
	    String newLocale = newValue.toString();
	    // Example: picking xxx stores "" and, if the old value was "nl", applies the saved system
	    // language.
	    if (newLocale.equalsIgnoreCase("xxx")) {
		    newLocale = "";
	    }
	    this.settings.setLanguageSummary(preference, newLocale);

	    SharedPreferences.Editor prefEditor = prefs.edit();
	    prefEditor.putString("HW_PREF_LANGUAGE", newLocale);
	    prefEditor.commit();
	    // The comparison ignores case, so "EN" against "en" counts as no change and nothing
	    // restarts.
	    if (!oldValue.equalsIgnoreCase(newLocale)) {
		    Log.e("------> HOMEWORK SETTINGS locale changed ", "-");
		    Configuration config = InstellingenAlgemeen.activity.getResources().getConfiguration();
		    if (newLocale.equalsIgnoreCase("")) {
			    // system language
			    Log.e("------> HOMEWORK SETTINGS updating activity locale to device default: ", sysVal);
			    Locale locale = new Locale(sysVal);
			    // Both the default locale and the resource configuration are set, so default
			    // formatting and string lookup follow the same language.
			    Locale.setDefault(locale);
			    config.locale = locale;
			    InstellingenAlgemeen.activity.getResources().updateConfiguration(config,
					    InstellingenAlgemeen.activity.getResources().getDisplayMetrics());
		    } else {
			    // language was pressed
			    Log.e("------> HOMEWORK SETTINGS updating activity locale to ", newLocale);
			    Locale locale = new Locale(newLocale);
			    Locale.setDefault(locale);
			    config.locale = locale;
			    InstellingenAlgemeen.activity.getResources().updateConfiguration(config,
					    InstellingenAlgemeen.activity.getResources().getDisplayMetrics());
		    }
		    Log.e("------> HOMEWORK SETTINGS restarting activity ", "-");
		    // The activity is recreated so its texts are loaded again in the new locale.
		    this.settings.finish();
		    Intent intent = new Intent(InstellingenAlgemeen.activity,
				    InstellingenAlgemeen.class);
		    this.settings.startActivity(intent);
	    }

	    return true;
    }

}
