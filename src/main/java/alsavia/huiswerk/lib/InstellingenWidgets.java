package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Widget Preferences screen
 */
public class InstellingenWidgets extends PreferenceActivity {

	// Context
	private static Context instance = null;

	/**
	 * Setup start screen preference of the 4x1 widget
	 */
	private void setupStartScreen4x1() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X1",
				4);
		// The ListPreference is keyed with a _STRING suffix, while the chosen start screen is read
		// as an int from the key without it.
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X1_STRING");
		// ListPreference values are strings, so the int is formatted as decimal text. For example,
		// 4 becomes "4", which must match an entry value for the list to show it as selected.
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		// The summary reads as the touch text followed by the screen name in brackets, e.g.
		// "<prefsumontouch> [<week>]".
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			// The listener holds this activity and reacts when the user picks a new start screen
			// for this widget.
			lp.setOnPreferenceChangeListener(new StartScreen4x1Listener(this));
		}
	}

	/**
	 * Forces the stored language onto the given context's resources. An empty preference leaves
	 * the device locale untouched.
	 */
	private void applyLanguage(Context instance) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languageToLoad = prefs.getString("HW_PREF_LANGUAGE", "");
		Log.e("------> HOMEWORK SETTINGS locale from preferences = ", languageToLoad);
		Configuration config = instance.getResources().getConfiguration();
		Log.e("------> HOMEWORK SETTINGS current locale = ", Locale.getDefault().getLanguage());
		// An empty string means no language was chosen, so nothing is overridden.
		if (languageToLoad.length() > 0) {
			Log.e("------> HOMEWORK SETTINGS setLocale = ", languageToLoad);
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			config.locale = locale;
			instance.getResources().updateConfiguration(config, instance.getResources().getDisplayMetrics());
		}
	}

    /**
	 * Set summary text for theme
	 * 
	 * @param lp
	 *            A listpreference
	 * @param summaryText
	 *            The current theme setting
	 */
	final void setThemeSummary(Preference lp, String summaryText) {
		// Update summary text
		if (summaryText.compareTo("0") == 0) {
			// Only the values "0", "1" and "2" have a name. Any other value shows "?" as the
			// summary.
			lp.setSummary(getString(ResourceIds.themedevicedefault));
		}
		else if (summaryText.compareTo("1") == 0) {
			lp.setSummary(getString(ResourceIds.themelight));
		}
		else if (summaryText.compareTo("2") == 0) {
			lp.setSummary(getString(ResourceIds.themeblack));
		}
		else
			lp.setSummary("?");

	}

	/**
	 * Set summary text for a position in list of start screens
	 * 
	 * @param lp
	 *            A listpreference
	 * @param summaryText
	 *            The current set summary
	 * @param startSetting
	 *            The start screen id
	 */
	final void setStartScreenSummary(Preference lp, String summaryText, int startSetting) {
		// Update summary text
		summaryText += " [";
		// Only ids 0, 1, 3 and 4 add a name. Any other id, including 2, leaves empty brackets:
		// "... []".
		switch (startSetting) {
		case 0:
			summaryText += getString(ResourceIds.mainmenu);
			break;
		case 1:
			summaryText += getString(ResourceIds.rooster_menu_huiswerk);
			break;
		case 3:
			summaryText += getString(ResourceIds.dag);
			break;
		case 4:
			summaryText += getString(ResourceIds.week);
			break;
		}
		summaryText += "]";
		lp.setSummary(summaryText);
	}

	/**
	 * Setup start screen preference of the 4x2 widget
	 */
	private void setupStartScreen4x2() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X2",
				4);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X2_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x2Listener(this));
		}
	}

	/**
	 * Setup start screen preference of the 4x4 widget
	 */
	private void setupStartScreen4x4() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X4",
				4);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X4_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x4Listener(this));
		}
	}

	/**
	 * Setup start screen preference of the 4x1 homework widget
	 */
	private void setupStartScreen4x1hw() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X1HW",
				1);
		// The homework widgets default to id 1, where the other widgets default to 4.
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X1HW_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x1HwListener(this));
		}
	}

	/**
	 * Setup start screen preference of the 4x2 homework widget
	 */
	private void setupStartScreen4x2hw() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X2HW",
				1);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X2HW_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x2HwListener(this));
		}
	}

	/**
	 * Setup start screen preference of the 4x4 homework widget
	 */
	private void setupStartScreen4x4hw() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_4X4HW",
				1);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X4HW_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x4HwListener(this));
		}
	}

	/**
	 * Setup start screen preference of the 2x2 homework widget
	 */
	private void setupStartScreen2x2hw() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_2X2HW",
				1);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_2X2HW_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen2x2HwListener(this));
		}
	}

	/**
	 * Setup start screen preference of the 2x4 homework widget
	 */
	private void setupStartScreen2x4hw() {

		// Get current setting
		int startSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("HW_PREF_STARTSCHERM_2X4HW",
				1);
		ListPreference lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_2X4HW_STRING");
		lp.setValue(String.format(Locale.US, "%d", startSetting));

		// Setup text
		String summaryText = getString(ResourceIds.prefsumontouch);
		setStartScreenSummary(lp, summaryText, startSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen2x4HwListener(this));
		}
	}

	/**
	 * Setup theme control
	 */
	private void setupThemeWidget() {

		// Get current setting
		String themeSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("HW_PREF_THEME_WIDGET",
				"2");
		// The theme list reads and writes the same key it is looked up by. When the key is
		// missing, "2" is the value its summary is built from.
		ListPreference lp = (ListPreference) findPreference("HW_PREF_THEME_WIDGET");

		// Update summary text
		setThemeSummary(lp, themeSetting);

		// Setup listener to get change
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new WidgetPrefListener(this));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // A configuration change can reset the resource locale, so the stored language is applied
        // again. This relies on the static instance set in onCreate.
        applyLanguage(instance);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is created with it.
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before the setup calls below, because they look them up
		// by key.
		addPreferencesFromResource(R.xml.instellingenwidgets);

		// Save instance
		instance = this;

		// Insert header
		LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
		if (null != root)
		{
			Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(LayoutIds.preference_toolbar, root, false);
			bar.setTitle(ResourceIds.prefscreentitwidgets);
			bar.setTitleTextColor(getResources().getColor(ColorIds.white));
			// This uses the static instance, which is assigned just above.
			bar.setBackgroundColor(HomeWorkUtils.getActionBarColor(instance));
			// Index 0 places the toolbar above the preference list.
			root.addView(bar, 0); // insert at top

			bar.setNavigationOnClickListener(new CloseClickListener(this));
		}

		// Setup the current preferences for the widgets
		setupStartScreen4x1();
		setupStartScreen4x2();
		setupStartScreen4x4();
		setupStartScreen4x1hw();
		setupStartScreen4x2hw();
		setupStartScreen4x4hw();
		setupStartScreen2x2hw();
		setupStartScreen2x4hw();
		setupThemeWidget();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Broadcasts on leaving the screen so the changed widget settings are picked up.
		HuisWerkMain.broadcastRingerRefresh(getApplicationContext());

		HuisWerkMain.broadcastRefresh(getApplicationContext());

	}

	@Override
	public void onResume() {
		int bgClr;
		boolean bgEnable;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Check colour
		bgEnable = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// This colour is the fallback when no background colour was stored. It is only used when
		// the background is enabled.
		bgClr = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
		if (bgEnable) {
			// A cache hint of 0 stops the list from drawing its default colour over the custom
			// background while scrolling.
			getListView().setCacheColorHint(0);
			getListView().setBackgroundColor(bgClr);
		}
		else
			getListView().setBackgroundColor(android.graphics.Color.TRANSPARENT);
		super.onResume();

	}

}
