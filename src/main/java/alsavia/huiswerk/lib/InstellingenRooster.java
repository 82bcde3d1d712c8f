/*
 * Shows the timetable settings screen. onCreate loads the preference XML, adds a toolbar, creates
 * the shared digit filter, then initializes each preference and puts its value in brackets in its
 * summary. Most initial values come from integer keys such as HW_PREF_NUMDAYS and are shown in
 * preferences whose keys end in "_STRING"; edits go to change listeners built with this activity.
 * onPause saves preferences through HomeworkDbHelper and sends a ringer refresh and a general
 * refresh. The static numberFilter and activityContext are cleared in onDestroy only by the
 * instance that last set them.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Locale;

public class InstellingenRooster extends PreferenceActivity {

	/**
	 * Static and shared by both notify edit boxes. It is null until initNumberFilter runs and
	 * again after the current instance is destroyed.
	 */
	private static InputFilter numberFilter = null;
	private static Context activityContext;
	
	@Override
	public void onPause () {
		
		// Runs on every pause, not only on close. A fresh helper saves the preferences and is
		// closed, then the ringer refresh is broadcast before the general refresh.
		HomeworkDbHelper hw_db = new HomeworkDbHelper (this);			

		hw_db.savePreferences (getApplicationContext ());
		hw_db.close ();

		HuisWerkMain.broadcastRingerRefresh (getApplicationContext ());
		HuisWerkMain.broadcastRefresh (getApplicationContext ());
		
		super.onPause ();
	}

	/**
	 * An empty HW_PREF_LANGUAGE keeps the current locale. Otherwise a code such as "en" becomes
	 * the default Locale and the resource configuration of mcontext.
	 */
	private void applyLanguage (Context mcontext) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());

		String language = prefs.getString ("HW_PREF_LANGUAGE", "");		
		
		Configuration config = mcontext.getResources ().getConfiguration ();
		
		Locale.getDefault ().getLanguage ();

		// Check if language has to be reset in Android's general resources
		if (language.length () > 0) {
			
			Locale locale = new Locale (language);
			Locale.setDefault (locale);
			config.locale = locale;
			mcontext.getResources ().updateConfiguration (config, mcontext.getResources ().getDisplayMetrics ());
		}
	}

	@Override
	public void onConfigurationChanged (Configuration conf) {
		
		super.onConfigurationChanged (conf);
		
		// Uses the static activityContext, which is the most recently created screen and not
		// necessarily this instance.
		applyLanguage (activityContext);
	}
	
	/**
	 * For example "5" gives "<label> [5]". Package-visible so classes outside this activity can
	 * call it.
	 */
	final void setNumDaysSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.lblnumdays) + " [" + value + "]");
	}

	/**
	 * Copies the stored integer (default 5) into the string-valued list as "5", so the list and
	 * the summary show the same text.
	 */
	private void initNumDays () {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
	
		// Get the preferred value from the preferences
		int default_value = prefs.getInt ("HW_PREF_NUMDAYS", 5);
	
		ListPreference days = (ListPreference) findPreference ("HW_PREF_NUMDAYS_STRING");
		
		days.setValue (String.format ("%d", default_value));
	
	 	setNumDaysSummary (days, String.format ("%d", default_value));
	
        if (days != null) {
        	
        	days.setOnPreferenceChangeListener (new NumDaysChangeListener (this));
        }
	}
	
	/**
	 * Reads the integer from shared preferences instead of the list's own value. Values 1 to 7
	 * append HomeWorkUtils.getWeekdayOfDay of that number; any other value leaves the brackets
	 * empty, so 9 gives "<label> []".
	 */
	final void updateFirstDayOfWeekSummary () {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
		
		int first_day_of_week = prefs.getInt ("HW_PREF_FSDOW", 2);
		
		ListPreference first_day_of_week_pref = (ListPreference) findPreference ("HW_PREF_FSDOW_STRING");
		
		String summary = getString (ResourceIds.label1eschooldag) + " [";
		
		switch (first_day_of_week) {
		
		case 1:
			
			summary += HomeWorkUtils.getWeekdayOfDay (1);
			break;

		case 2:
			
			summary += HomeWorkUtils.getWeekdayOfDay (2);
			break;
			
		case 3:
			
			summary += HomeWorkUtils.getWeekdayOfDay (3);
			break;
			
		case 4:
			
			summary += HomeWorkUtils.getWeekdayOfDay (4);
			break;
			
		case 5:
			
			summary += HomeWorkUtils.getWeekdayOfDay (5);
			break;
			
		case 6:
			
			summary += HomeWorkUtils.getWeekdayOfDay (6);
			break;
			
		case 7:
			
			summary += HomeWorkUtils.getWeekdayOfDay (7);
			break;

		}
		
		summary += "]";
		
		first_day_of_week_pref.setSummary (summary);
	}
	
	private void initFirstDayOfWeek () {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
		
		// Default 2, the same default updateFirstDayOfWeekSummary uses.
		int first_day_of_week = prefs.getInt ("HW_PREF_FSDOW", 2);

		ListPreference pref = (ListPreference) findPreference ("HW_PREF_FSDOW_STRING");
		
		pref.setValue (String.format ("%d", first_day_of_week));
		
		updateFirstDayOfWeekSummary ();
		
        if (pref != null) {
        	
        	// The seven values "1" to "7" are each paired with the weekday name for the same
        	// number, matching the cases in updateFirstDayOfWeekSummary.
        	String[] first_day_of_week_entries = new String[7];
        	String[] first_day_of_week_entryvalues = new String[7];
        	
        	first_day_of_week_entries [0] = HomeWorkUtils.getWeekdayOfDay (1);
        	first_day_of_week_entryvalues [0] = String.format ("%d", 1);
        	first_day_of_week_entries [1] = HomeWorkUtils.getWeekdayOfDay (2);
        	first_day_of_week_entryvalues [1] = String.format ("%d", 2);
        	first_day_of_week_entries [2] = HomeWorkUtils.getWeekdayOfDay (3);
        	first_day_of_week_entryvalues [2] = String.format ("%d", 3);
        	first_day_of_week_entries [3] = HomeWorkUtils.getWeekdayOfDay (4);
        	first_day_of_week_entryvalues [3] = String.format ("%d", 4);
        	first_day_of_week_entries [4] = HomeWorkUtils.getWeekdayOfDay (5);
        	first_day_of_week_entryvalues [4] = String.format ("%d", 5);
        	first_day_of_week_entries [5] = HomeWorkUtils.getWeekdayOfDay (6);
        	first_day_of_week_entryvalues [5] = String.format ("%d", 6);
        	first_day_of_week_entries [6] = HomeWorkUtils.getWeekdayOfDay (7);
        	first_day_of_week_entryvalues [6] = String.format ("%d", 7);
        	
        	// Fill the entries
        	pref.setEntries (first_day_of_week_entries);
        	pref.setEntryValues (first_day_of_week_entryvalues);
        	
        	pref.setOnPreferenceChangeListener (new FirstDayOfWeekChangeListener (this));
        }
	}
	
	final void setNumHoursSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.lblnumhours) + " [" + value + "]");
	}

	/**
	 * Same pattern as initNumDays, with a default of 10.
	 */
	private void initNumHours () {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
	
		// Get the preferred value from the preferences
		int default_value = prefs.getInt ("HW_PREF_NUMHOURS", 10);
	
		ListPreference hours = (ListPreference) findPreference ("HW_PREF_NUMHOURS_STRING");
		
		hours.setValue (String.format ("%d", default_value));
	
	 	setNumHoursSummary (hours, String.format ("%d", default_value));
	
        if (hours != null) {
        	
        	hours.setOnPreferenceChangeListener (new NumHoursChangeListener (this));
        }
	}

	final void setFirstLessonSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumfirstlesson) + " [" + value + "]");
	}

	/**
	 * Unlike the other lists, the value is read as a string under the list's own key, with default
	 * "1".
	 */
	private void initFirstLesson () {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
	
		// Get the preferred value from the preferences
		String default_value = prefs.getString ("HW_PREF_FIRSTLESSON_STRING", "1");
	
		ListPreference first_lesson = (ListPreference) findPreference ("HW_PREF_FIRSTLESSON_STRING");
		
		first_lesson.setValue (default_value);
	
		setFirstLessonSummary (first_lesson, default_value);
	
        if ((first_lesson != null)) {
        	
        	first_lesson.setOnPreferenceChangeListener (new RoosterSummaryListener (this));        	
        }
	}
	
	final void setNotifyBeforeSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumnotifylessonbefore) + " [" + value + "]");
	}

	private void initNotifyLessonBefore () {
		
		// Input goes through numberFilter. The stored integer (default 5) is written as text, and
		// the summary is read back with getText so both show the same string.
		EditTextPreference notify = (EditTextPreference) findPreference ("HW_PREF_NOTIFY_LESSON_BEFORE_STRING");
		
        if (notify != null) {
        	
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
			
        	int notify_value = prefs.getInt ("HW_PREF_NOTIFY_LESSON_BEFORE", 5);
        	
        	notify.getEditText ().setFilters (new InputFilter [] {numberFilter});
        	
            notify.setText (String.format ("%d", notify_value));
        	
			setNotifyBeforeSummary (notify, notify.getText ());
	       	   			
        	notify.setOnPreferenceChangeListener (new NotifyLessonBeforeListener (this));
        }
	}

	final void setNotifyBeforeEndSummary (Preference pref, String value) {
		
		pref.setSummary (getString (ResourceIds.prefsumnotifylessonbeforeend) + " [" + value + "]");
	}

	private void initNotifyLessonBeforeEnd () {
		
		// Same steps as initNotifyLessonBefore, using the end key and its integer default of 5.
		EditTextPreference notify = (EditTextPreference) findPreference ("HW_PREF_NOTIFY_LESSON_BEFORE_END_STRING");
		
        if (notify != null) {

        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
			
        	int notify_end_value = prefs.getInt ("HW_PREF_NOTIFY_LESSON_BEFORE_END", 5);
        	
        	notify.getEditText ().setFilters (new InputFilter [] {numberFilter});
        	
	        notify.setText (String.format ("%d", notify_end_value));

	        setNotifyBeforeEndSummary (notify, notify.getText ());

	        notify.setOnPreferenceChangeListener (new NotifyLessonBeforeEndListener (this));
        }
	}

	/**
	 * Must run before initNotifyLessonBefore and initNotifyLessonBeforeEnd, which install this
	 * filter in their edit boxes.
	 */
	private void initNumberFilter () {
		
		numberFilter = new RoosterDigitsInputFilter (this);
	}
	
	@Override
    public void onCreate (Bundle savedInstanceState) {
		
		HomeWorkUtils.applyTheme (this);
		
        // Load the form resource:
        super.onCreate (savedInstanceState);

        addPreferencesFromResource (R.xml.instellingenrooster);
        
        activityContext = InstellingenRooster.this;
		
		LinearLayout root = (LinearLayout) findViewById (android.R.id.list).getParent ().getParent ().getParent ();
		if (root != null) {

			Toolbar bar = (Toolbar) LayoutInflater.from (this).inflate (LayoutIds.preference_toolbar, root, false);
			
			bar.setTitle (ResourceIds.rooster_name);

			int color = getResources ().getColor (ColorIds.white);
			bar.setTitleTextColor (color);

			bar.setBackgroundColor (HomeWorkUtils.getActionBarColor (activityContext));
			
			root.addView (bar, 0);
			
			bar.setNavigationOnClickListener (new RoosterCloseListener (this));
		}

        // Order matters: the filter exists before the notify preferences use it.
        initNumberFilter ();
        initFirstDayOfWeek ();
        initNumDays ();
        initNumHours ();
        initFirstLesson ();
		initNotifyLessonBefore ();
		initNotifyLessonBeforeEnd ();
    }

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
		
		// Only the instance that last set activityContext clears the statics, so destroying an
		// older screen keeps a newer one's context and filter.
		if (activityContext == this) {
			
			activityContext = null;
			numberFilter = null;
		}
		
		super.onDestroy ();
	}
}
