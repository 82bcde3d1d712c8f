/*
 * The general settings screen. onCreate inflates the preference XML and a toolbar, then calls one
 * setup method per preference. Each setup method reads the stored value, writes a readable summary
 * and attaches a listener object that receives this activity. The summary helpers turn stored
 * codes, such as start screen 3 or theme "2", into localized labels. onResume applies the optional
 * list background color, onPause broadcasts refresh requests, and onConfigurationChanged applies
 * the chosen language again through the static activity reference.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

public class InstellingenAlgemeen extends PreferenceActivity
{
	/**
	 * Set in onCreate; onConfigurationChanged passes it to applyLanguage.
	 */
	static Context activity;

	/** apply the language chosen in the preferences, e.g. "nl" */
	private void applyLanguage(Context context)
	{
		Locale loc = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		final String languageToLoad = prefs.getString("HW_PREF_LANGUAGE", "");
		Log.e("------> HOMEWORK SETTINGS locale from preferences = ", languageToLoad);
		
		Configuration config = context.getResources().getConfiguration();
		
		String curLoc = Locale.getDefault().getLanguage();
		Log.e("------> HOMEWORK SETTINGS current locale = ", curLoc);
		// An empty preference means the device language, so loc stays null and nothing is changed.
		if (languageToLoad.length() > 0)
		{
			//------
			// a language was chosen in the preferences
			//------
			Log.e("------> HOMEWORK SETTINGS setLocale = ", languageToLoad);
			loc = new Locale(languageToLoad);
		}
	
		if (loc != null)
		{
			// The default locale and the resource configuration are updated together, so
			// formatting and string lookup use the same language.
			Locale.setDefault(loc);
			config.locale = loc;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// reapply the chosen language
		applyLanguage(activity);
	}
		
	/**
	 * The key parameter receives label text, not a preference key. The result reads "label
	 * [name]"; for example, value 3 gives the dag string inside the brackets. Value 2, or any
	 * other value that is not listed, leaves the brackets empty.
	 */
	final void setStartScreenSummary(Preference pref, String key, int value)
	{
		String text = key + " [";
		
		switch(value)
		{
			case 0: text += getString(R.string.mainmenu); break;
			case 1: text += getString(R.string.rooster_menu_huiswerk); break;
			case 3: text += getString(R.string.dag); break;
			case 4: text += getString(R.string.week); break;
		}
		
		text += "]";
		
		pref.setSummary(text);
	}

	/**
	 * Mode 1 is shown as student and 2 as docent; any other value gives an empty "[]".
	 */
	void setAppModeSummary(Preference pref, int val)
	{
		String text = getString(R.string.prefsumappmode) + " [";
		switch(val)
		{
			case 1: text += getString(R.string.student);break;
			case 2: text += getString(R.string.docent);break;
		}
		text += "]";
		pref.setSummary(text);
	}

	/**
	 * compareTo == 0 is exact, case-sensitive equality. Only "1", "2" and "3" have labels; any
	 * other stored theme shows "?".
	 */
	final void setThemeSummary(Preference pref, String theme)
	{
		if (theme.compareTo("1") == 0)
			pref.setSummary(getString(R.string.themelight));
		else if (theme.compareTo("2") == 0)
			pref.setSummary(getString(R.string.themeblack));
		else if (theme.compareTo("3") == 0)
			pref.setSummary(getString(R.string.themewallpaper));
		else
			pref.setSummary("?");
	}

	/**
	 * The empty string stands for the device default, and the other values are two-letter language
	 * codes ("iw" is Java's code for Hebrew). An unknown code shows "?".
	 */
	void setLanguageSummary(Preference pref, String language)
	{
		if (language.compareTo("") == 0)
			pref.setSummary(getString(R.string.languagedevicedefault));
		else if (language.compareTo("ar") == 0)
			pref.setSummary(getString(R.string.languagearabic));
		else if (language.compareTo("da") == 0)
			pref.setSummary(getString(R.string.languagedanish));
		else if (language.compareTo("de") == 0)
			pref.setSummary(getString(R.string.languagegerman));
		else if (language.compareTo("en") == 0)
			pref.setSummary(getString(R.string.languageenglish));
		else if (language.compareTo("fr") == 0)
			pref.setSummary(getString(R.string.languagefrench));
		else if (language.compareTo("es") == 0)
			pref.setSummary(getString(R.string.languagespanish));
		else if (language.compareTo("hu") == 0)
			pref.setSummary(getString(R.string.languagehungarian));
		else if (language.compareTo("iw") == 0)
			pref.setSummary(getString(R.string.languagehebrew));
		else if (language.compareTo("it") == 0)
			pref.setSummary(getString(R.string.languageitalian));
		else if (language.compareTo("kk") == 0)
			pref.setSummary(getString(R.string.languagekazakh));
		else if (language.compareTo("nl") == 0)
			pref.setSummary(getString(R.string.languagedutch));
		else if (language.compareTo("pt") == 0)
			pref.setSummary(getString(R.string.languageportugees));			
		else if (language.compareTo("pl") == 0)
			pref.setSummary(getString(R.string.languagepolish));
		else if (language.compareTo("ru") == 0)
			pref.setSummary(getString(R.string.languagerussian));			
		else if (language.compareTo("tr") == 0)
			pref.setSummary(getString(R.string.languageturkisch));
		else if (language.compareTo("uk") == 0)
			pref.setSummary(getString(R.string.languageukrain));
		else if (language.compareTo("zh") == 0)
			pref.setSummary(getString(R.string.languagechinese));
		else if (language.compareTo("no") == 0)
			pref.setSummary(getString(R.string.languagenorwegian));
		else
			pref.setSummary("?");
	}

	private void setupStartScreenPreference()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The start screen is stored as an int under HW_PREF_STARTSCHERM, while the list works on
		// its string twin. Formatting with Locale.US keeps the digits ASCII, whatever locale is
		// active.
		int startScherm = prefs.getInt("HW_PREF_STARTSCHERM", 0);
		
		Preference pref = (ListPreference) findPreference("HW_PREF_STARTSCHERM_STRING");
		((ListPreference)pref).setValue(String.format(Locale.US, "%d", startScherm));

		// The summary is built from the int value, not from the list entry.
		setStartScreenSummary(pref, getString(R.string.labelstartscherm), startScherm);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new StartScreenListener(this));
		}
	}

	private void setupAppModePreference()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The default of 1 means student mode, matching setAppModeSummary.
		int appMode = prefs.getInt("HW_PREF_APPMODE", 1); // student standaard
		
		Preference pref = (ListPreference) findPreference("HW_PREF_APPMODE_STRING");
		((ListPreference)pref).setValue(String.format(Locale.US, "%d", appMode));

		setAppModeSummary(pref, appMode);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new AppModeListener(this));
		}
	}

	private void setupLanguagePreference()
	{
		Preference  pref;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("HW_PREF_LANGUAGE", "");
		// An empty stored language is handed to the list as "xxx". The summary is then the entry
		// whose value is "xxx"; getEntry returns null when no entry matches.
		if (language.equalsIgnoreCase(""))
			language = "xxx"; 
		
		pref = (ListPreference) findPreference("HW_PREF_LANGUAGE_STRING");
		((ListPreference)pref).setValue(language);
		
		// Unlike theme and start screen, this summary comes from the list's entry text, not from
		// setLanguageSummary.
		pref.setSummary(((ListPreference)pref).getEntry());

		// When the translated title is not "LANGUAGE" in any case, " (Language)" is appended; for
		// example, "Taal" becomes "Taal (Language)".
		if (getString(R.string.preftitlelanguage).toString().compareToIgnoreCase("LANGUAGE") != 0)
			pref.setTitle(getString(R.string.preftitlelanguage) + " (Language)");


		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new LanguageListener(this));
		}
	}

	private void setupSchoolUrlPreference()
	{
		Preference  pref;

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The stored URL is shown as-is, so an unset URL gives an empty summary.
		String hw_pref_school_url = prefs.getString("HW_PREF_SCHOOL_URL", "");
		
		pref = (EditTextPreference) findPreference("HW_PREF_SCHOOL_URL");
		pref.setSummary(hw_pref_school_url);
		
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new SummaryListener(this));
		}
	}

	private void setupThemePreference()
	{
		Preference  pref;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The default "1" is the same default Instellingen uses when it checks for theme changes.
		String theme = prefs.getString("HW_PREF_THEME", "1");
		pref = (ListPreference) findPreference("HW_PREF_THEME");

		setThemeSummary(pref, theme);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new ThemeListener(this));
		}
	}

	private void setupBackgroundPreference()
	{
		ColorPreference  pref;
		pref = (ColorPreference) findPreference("HW_PREF_BACKGROUND");
		if (pref != null)
		{
			// The background color, action bar color and use-background preferences each get a
			// different listener class; each listener receives this activity.
			pref.setOnPreferenceChangeListener(new SettingsRestartListener(this));
		}
	}

	private void setupActionBarColorPreference()
	{
		ColorPreference  pref;
		pref = (ColorPreference) findPreference("HW_PREF_ACTIONBAR_COLOR");
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new SettingsReloadListener(this));
		}
	}

	private void setupUseBackgroundPreference()
	{
		Preference  pref;
		pref = (CheckBoxPreference) findPreference("HW_PREF_USE_BACKGROUND");
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new GeneralSettingsRestartListener(this));
		}
	}
	
	private void setupOldMenuPreference()
	{
		Preference  pref;
		pref = (CheckBoxPreference) findPreference("HW_PREF_USE_OLD_MENU");
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(new SideMenuPrefListener(this));
		}
	}
	
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		// The theme must be applied before super.onCreate so the views inflate with it.
		HomeWorkUtils.applyTheme(this);
        
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.instellingenalgemeen);
		
		activity = this;
		
        //
        //  add our own toolbar above the preference list
        //
		LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
		if (root != null)
		{
		    Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.preference_toolbar, root, false);
			bar.setTitle(R.string.prefscreentitlegeneral);
			bar.setTitleTextColor(getResources().getColor(R.color.white));
			bar.setBackgroundColor(HomeWorkUtils.getActionBarColor(activity));
			root.addView(bar, 0);
			bar.setNavigationOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
               
        // These calls must follow addPreferencesFromResource, since findPreference only finds
        // preferences that have already been inflated.
        setupStartScreenPreference();
        setupAppModePreference();
        setupLanguagePreference();
        setupSchoolUrlPreference();
        setupThemePreference();
        setupBackgroundPreference();
        setupActionBarColorPreference();
        setupUseBackgroundPreference();
        setupOldMenuPreference();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
		
		// Sent on every pause, whether or not anything changed.
		HuisWerkMain.broadcastRingerRefresh(getApplicationContext());
		HuisWerkMain.broadcastRefresh(getApplicationContext());
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onResume()
    {
		boolean       bUseBackground;
		int           color;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bUseBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		color = prefs.getInt("HW_PREF_BACKGROUND", 0xFFCCCC77);
		
		// With the option off, the background is set to 0, which is transparent.
		if (bUseBackground) {
			getListView().setCacheColorHint(0);
		    getListView().setBackgroundColor(color);
		} else {
		    getListView().setBackgroundColor(0);
		 }

		// Unlike Instellingen, this screen never restarts itself on resume.
		super.onResume();
    }
}
