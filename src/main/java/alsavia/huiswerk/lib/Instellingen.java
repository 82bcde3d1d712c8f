/*
 * A settings screen that loads its entries from an XML resource and puts its own toolbar above the
 * list. It records the language, theme and action bar color in onCreate, and compares them again
 * on every onResume. If any of them has changed, the activity finishes and starts a fresh copy of
 * itself, so the new theme and locale are applied from scratch. onPause hands the cached
 * application context to HomeWorkUtils and broadcasts refresh requests, so the rest of the app
 * picks up the changed settings.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

public class Instellingen extends PreferenceActivity
{
	/**
	 * Set in both onCreate and onResume, and handed to HomeWorkUtils.setContext in onPause.
	 */
	public static Context appContext;
	/**
	 * Action bar color read in onCreate; onResume compares the current color against it to decide
	 * whether to restart.
	 */
	private int startBackgroundColor = 0;
	/**
	 * Empty means no language was chosen, which matches the default used when reading
	 * HW_PREF_LANGUAGE.
	 */
	private static String startLanguage = "";
	private static String startTheme = "";
	/**
	 * The most recently created instance; onConfigurationChanged applies the language to it.
	 */
	private static Context activity = null;

	/** apply the language chosen in the preferences, e.g. "nl" */
	private void applyLanguage(Context context)
	{
		Locale loc = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// With the empty default, loc stays null and the configuration is left alone, so the
		// device locale stays in effect.
		final String languageToLoad = prefs.getString("HW_PREF_LANGUAGE", "");

		Configuration config = context.getResources().getConfiguration();

		Locale.getDefault().getLanguage();
		if (languageToLoad.length() > 0)
		{
			//------
			// a language was chosen in the preferences
			//------
			loc = new Locale(languageToLoad);
		}
	
		if (loc != null)
		{
			// Both the JVM default and the resources configuration are set, so Locale.getDefault()
			// and resource lookups agree; for example "nl" becomes new Locale("nl").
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

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme must be set before super.onCreate so that the inflated views use it.
		HomeWorkUtils.applyTheme(this);

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.instellingen);
		
		activity = this;
		
		//
		//  add our own toolbar above the preference list
		//
		startBackgroundColor = HomeWorkUtils.getActionBarColor(activity);
		// Walks three parents up from the list to reach the layout that wraps the preference
		// content; the cast requires that ancestor to be a LinearLayout.
		LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
		if (root != null)
		{
		    Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.preference_toolbar, root, false);
			bar.setTitle(R.string.instellingen);
			bar.setTitleTextColor(getResources().getColor(R.color.white));
			bar.setBackgroundColor(HomeWorkUtils.getActionBarColor(activity));
			// Index 0 puts the toolbar above the list.
			root.addView(bar, 0); // insert at top
			bar.setNavigationOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
			
		//--
		// cache the application context and the starting settings
		//--
		appContext = getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// These defaults ("" and "1") are the same ones onResume uses, so an unset preference
		// compares as unchanged.
		startLanguage = prefs.getString("HW_PREF_LANGUAGE", "");
		startTheme = prefs.getString("HW_PREF_THEME", "1");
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
		
		HomeWorkUtils.setContext(appContext);
		HuisWerkMain.broadcastRingerRefresh(getApplicationContext());
		HuisWerkMain.broadcastRefresh(getApplicationContext());
	}

	@Override
	public void onResume()
	{
		appContext = getApplicationContext();
		boolean       bUseBackground;
		int           color;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bUseBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// 0xFFCCCC77 is the opaque fallback color used when no background has been stored.
		color = prefs.getInt("HW_PREF_BACKGROUND", 0xFFCCCC77);
		
		int currentBackgroundColor = HomeWorkUtils.getActionBarColor(getApplicationContext());

		if (bUseBackground) {
			// A cache color hint of 0 stops the list from painting its default cache color over
			// the custom background while scrolling.
			getListView().setCacheColorHint(0);
		    getListView().setBackgroundColor(color);
		} else {
		    // 0 is fully transparent, so the theme's own background shows through.
		    getListView().setBackgroundColor(0);
		 }


		// restart when the language, the action bar color or the theme has changed
		String language = prefs.getString("HW_PREF_LANGUAGE", "");
		String theme = prefs.getString("HW_PREF_THEME", "1");
		// The comparisons ignore case; for example, a start language of "" against "de" now makes
		// the else branch restart the screen.
		if (    language.equalsIgnoreCase(startLanguage) 
				&& (currentBackgroundColor == startBackgroundColor) 
				&& theme.equalsIgnoreCase(startTheme))
		{
			super.onResume();
		}
		else
		{
			// super.onResume must run in both branches, because Activity requires it. The new
			// instance then runs onCreate and records the start values again.
			super.onResume();
			finish();
			startActivity(new Intent(this, Instellingen.class));
		}
	}
}
