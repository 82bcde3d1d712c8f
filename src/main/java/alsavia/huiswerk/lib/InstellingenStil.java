/*
 * Shows the silent-mode settings screen. onCreate loads the preference XML, adds a toolbar,
 * creates two digit filters, then fills the before, after and break edit fields from integer
 * preferences. Each field gets a bracketed summary and a change listener built with this activity.
 * Before and after share one filter; the break field gets StilDigitsNoLeadingZeroFilter, and its
 * EditText is kept in a static field. onPause sends a ringer refresh and a general refresh, and
 * onDestroy clears the statics only when this instance is the current one.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

public class InstellingenStil extends PreferenceActivity {

	private static InputFilter silentBeforeFilter = null;
	private static InputFilter silentBreakFilter = null;
	
	/**
	 * Package-visible, so classes outside this activity can reach the break edit box. It is null
	 * until initSilentBreak runs.
	 */
	static EditText silentBreakEditText = null;

	private static Context activityContext;
	
	/**
	 * An empty stored language keeps the current locale. Otherwise a code such as "en" becomes the
	 * default Locale and the resource configuration of mcontext.
	 */
	private void applyLanguage (Context mcontext) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());

		String language = prefs.getString ("HW_PREF_LANGUAGE", "");
		
		Log.e ("------> HOMEWORK SETTINGS locale from preferences = ", language);

		Configuration config = mcontext.getResources ().getConfiguration ();

		Log.e ("------> HOMEWORK SETTINGS current locale = ", Locale.getDefault ().getLanguage ());
		
		// Check if language has to be reset in Android's general resources
		if (language.length () > 0) {
			Log.e ("------> HOMEWORK SETTINGS setLocale = ", language);
			Locale locale = new Locale (language);
			Locale.setDefault (locale);
			config.locale = locale;
			mcontext.getResources ().updateConfiguration (config, mcontext.getResources ().getDisplayMetrics ());
		}
	}

	@Override
	public void onConfigurationChanged (Configuration conf) {
		
		super.onConfigurationChanged (conf);
		
		// Acts on the most recently created screen through the static activityContext, not
		// necessarily this instance.
		applyLanguage (activityContext);
	}
	
	/**
	 * For example "10" gives "<label> [10]".
	 */
	final void setSilentBeforeSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumsilentbefore) + " [" + value + "]");
	}
	
	/**
	 * Must run before the three init methods, which install these filters into the edit boxes.
	 */
	private void initFilters () {
		
		silentBeforeFilter = new StilDigitsInputFilter (this);
		silentBreakFilter = new StilDigitsNoLeadingZeroFilter (this);
	}
		
	private void initSilentBefore () {
		
		EditTextPreference silent_before = (EditTextPreference) findPreference ("HW_PREF_SILENTBEFORE_STRING");
		
        if (silent_before != null) {

        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
			
        	// Default 0. The text is formatted from the integer, and the summary is read back from
        	// getText so both show the same string.
        	int before_value = prefs.getInt ("HW_PREF_SILENTBEFORE", 0);
                                                
        	silent_before.getEditText ().setFilters (new InputFilter [] {silentBeforeFilter});
                                                
	        silent_before.setText (String.format ("%d", before_value));
        	
			setSilentBeforeSummary (silent_before, silent_before.getText ());
	       	   					
	        silent_before.setOnPreferenceChangeListener (new SilentBeforeChangeListener (this));
        }
	}

	final void setSilentAfterSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumsilentafter) + " [" + value + "]");
	}

	private void initSilentAfter () {
		
		EditTextPreference silent_after = (EditTextPreference) findPreference ("HW_PREF_SILENTAFTER_STRING");
		
        if (silent_after != null) {

        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
			
        	int after_value = prefs.getInt ("HW_PREF_SILENTAFTER", 0);
                                                
        	// Reuses silentBeforeFilter, so the before and after fields accept the same input. The
        	// default here is also 0.
        	silent_after.getEditText ().setFilters (new InputFilter [] {silentBeforeFilter});
                                                
	        silent_after.setText (String.format ("%d", after_value));
        	
			setSilentAfterSummary (silent_after, silent_after.getText ());
	       	   					
	        silent_after.setOnPreferenceChangeListener (new SilentAfterChangeListener (this));
        }
	}

	final void setSilentBreakSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumsilentbreak) + " [" + value + "]");
	}

	private void initSilentBreak () {
		
		EditTextPreference silent_break = (EditTextPreference) findPreference ("HW_PREF_SILENTBREAK_STRING");
		
        if (silent_break != null) {

        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
			
        	// Default 5. The EditText is stored in the static field before its filter is set.
        	int break_value = prefs.getInt ("HW_PREF_SILENTBREAK", 5);
                                                
        	silentBreakEditText = silent_break.getEditText ();
        	silentBreakEditText.setFilters (new InputFilter [] {silentBreakFilter});
                                                
	        silent_break.setText (String.format ("%d", break_value));
        	
			setSilentBreakSummary (silent_break, silent_break.getText ());
	       	   					
	        silent_break.setOnPreferenceChangeListener (new SilentBreakListener (this));
        }
	}

	@SuppressWarnings("deprecation")
	@Override
    public void onCreate (Bundle savedInstanceState) {
		
		HomeWorkUtils.applyTheme (this);
		
        // Load the form resource:
        super.onCreate (savedInstanceState);

        addPreferencesFromResource (R.xml.instellingenstil);
		
		activityContext = InstellingenStil.this;
		
		LinearLayout root = (LinearLayout) findViewById (android.R.id.list).getParent ().getParent ().getParent ();
		if (root != null) {

			Toolbar bar = (Toolbar) LayoutInflater.from (this).inflate (LayoutIds.preference_toolbar, root, false);
			
			bar.setTitle (ResourceIds.prefscreentitsilentmode);

			int color = getResources ().getColor (ColorIds.white);
			bar.setTitleTextColor (color);

			bar.setBackgroundColor (HomeWorkUtils.getActionBarColor (activityContext));
			
			root.addView (bar, 0);
			
			bar.setNavigationOnClickListener (new StilCloseListener (this));
		}

        initFilters ();
        initSilentBefore ();
        initSilentAfter ();
        initSilentBreak ();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onResume () {
	   
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
		
		boolean use_bg = prefs.getBoolean ("HW_PREF_USE_BACKGROUND", false);
		int bg_color = prefs.getInt ("HW_PREF_BACKGROUND", -3355529);
	  
		// Check Background settings
		if (use_bg) {
		
			getListView ().setCacheColorHint (0);
			getListView ().setBackgroundColor (bg_color);  
		}
		else
			getListView ().setBackgroundColor (0);

		super.onResume ();
    }

	@Override
	public void onDestroy () {
		
		super.onDestroy ();

		// The shared statics are cleared only by the instance that last set activityContext, so an
		// older screen being destroyed doesn't wipe a newer one's filters and edit box.
		if (activityContext == this) {
			activityContext = null;
			silentBreakEditText = null;
			silentBeforeFilter = null;
			silentBreakFilter = null;
		}
	}
	
	@Override
	public void onPause () {
		
		super.onPause ();

		// Runs after super.onPause so the ringer refresh and the refresh broadcast follow any edits made
		// on this screen.
		HuisWerkMain.broadcastRingerRefresh (getApplicationContext ());
		HuisWerkMain.broadcastRefresh (getApplicationContext ());
	}
}
