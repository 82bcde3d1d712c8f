/*
 * Shows the calendar-sync settings screen. onCreate loads the preference XML, inserts a toolbar
 * above the list, and wires each preference to a change listener built with this activity: the
 * calendar picker, the calendar suffix, the homework and exam toggles, and the sync switch.
 * initCalendarSelect fills the picker from HomeworkDbHelper and stores the chosen calendar's
 * account name in shared preferences. initCalendarSuffix derives a suffix from the preferred
 * calendar name when none is stored. The static progressDialog and activityContext are shared:
 * dismissProgress closes the dialog, and onConfigurationChanged reapplies the stored language
 * through activityContext.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

public class InstellingenGoogle extends PreferenceActivity {

	/**
	 * Package-visible and static, so code outside this activity can assign it. dismissProgress
	 * only works after that assignment.
	 */
	static ProgressDialog progressDialog = null;

	/**
	 * Set in onCreate to the most recently created instance, so onConfigurationChanged may update
	 * that screen's resources rather than this one's.
	 */
	private static Context activityContext;

	public static void dismissProgress() { progressDialog.dismiss(); }

	/**
	 * Yes/no question about updating Google sync. Both buttons share one GoogleSyncDialogListener
	 * built with this activity.
	 */
	final void showGoogleSyncUpdateDialog() {

		GoogleSyncDialogListener googleSyncDialogListener = new GoogleSyncDialogListener (this);

		new AlertDialog.Builder(InstellingenGoogle.this)
												.setMessage(getString(ResourceIds.googlesyncupdate))
												.setPositiveButton(getString(ResourceIds.ja), googleSyncDialogListener)
												.setNegativeButton(getString(ResourceIds.nee), googleSyncDialogListener).show();
	}

	/**
	 * An empty HW_PREF_LANGUAGE leaves the system locale alone. Otherwise a code such as "nl"
	 * becomes both the default Locale and the resource configuration of mcontext, so later
	 * getString calls resolve in that language.
	 */
	private void applyLanguage(Context mcontext) {
		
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
		
		applyLanguage (activityContext);
	}

	/**
	 * Appends the suffix in brackets to the fixed summary text. For example "jan" gives "<summary>
	 * [jan]", and an empty suffix gives the summary text alone. The suffix must not be null.
	 */
	void updateCalendarSuffixSummary (String suffix) {
		
		EditTextPreference google_pref = (EditTextPreference) findPreference ("HW_PREF_CALENDAR_SUFFIX");
		
		if (suffix.length () > 0)
			google_pref.setSummary (getString (ResourceIds.prefsumcalendarsuffix) + " [" + suffix + "]");
		else
			google_pref.setSummary (getString (ResourceIds.prefsumcalendarsuffix));
	}

	private void initCalendarSuffix () {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
	
		// Get the preferred value from the preferences
		String suffix = prefs.getString ("HW_PREF_CALENDAR_SUFFIX", "xyxyxyxyxyxyxyxy");
	
		EditTextPreference google_pref = (EditTextPreference) findPreference ("HW_PREF_CALENDAR_SUFFIX");
	
		// Extract e-mail address from current setup
		if (suffix.compareToIgnoreCase ("xyxyxyxyxyxyxyxy") == 0) {
		
			HomeworkDbHelper hw_db = new HomeworkDbHelper (getApplicationContext ());			
			
			suffix = hw_db.getPreferredCalendarName ();
			
			if (suffix.indexOf ("@") != -1) {
				
				suffix = suffix.substring (0, suffix.indexOf ("@"));
			}
			
			hw_db.close ();
			
			google_pref.setText (suffix);
		}
		
		// The summary shows the stored suffix, or the derived one when nothing was stored.
		updateCalendarSuffixSummary (suffix);
	
        if (google_pref != null) {
        	
            google_pref.setOnPreferenceChangeListener (new CalendarSuffixChangeListener (this));
        }
	}
	
	private void initGoogleSync () {

        // Each of the three toggles only gets a listener when its key exists in the loaded XML;
        // the null check skips it otherwise.
        CheckBoxPreference google_pref = (CheckBoxPreference) findPreference ("HW_PREF_GOOGLESYNC");
        
        if (google_pref != null) {
        	
        	google_pref.setOnPreferenceChangeListener (new GoogleSyncToggleListener (this));
        }
	}
 
	private void initSyncHomework () {

        CheckBoxPreference google_pref = (CheckBoxPreference) findPreference ("HW_PREF_SYNCHOMEWORK");
        
        if (google_pref != null) {
        	
        	google_pref.setOnPreferenceChangeListener (new SyncHomeworkToggleListener (this));
        }
	}

	private void initSyncExams () {

        CheckBoxPreference google_pref = (CheckBoxPreference) findPreference ("HW_PREF_SYNCEXAMS");
        
        if (google_pref != null) {
        	
        	google_pref.setOnPreferenceChangeListener (new SyncExamsToggleListener (this));
        }
	}

	/**
	 * Entries show the display name and account on two lines, and each entry's value is the
	 * calendar key. The selected value is HW_PREF_CALENDARSELECT unless that is still its default
	 * "-1", in which case the database's preferred calendar id is used.
	 */
	private void initCalendarSelect () {

        // Get the preferred value from the preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
		
		String calendar_id = prefs.getString ("HW_PREF_CALENDARSELECT", "-1");
		
		boolean google_sync = prefs.getBoolean ("HW_PREF_GOOGLESYNC", false);
		
        ListPreference google_pref = (ListPreference) findPreference ("HW_PREF_CALENDARSELECT");
        
        if (google_pref != null) {
        	
        	// When Google Sync is enabled, disable the setting
        	if (google_sync) {
        		
        		// While HW_PREF_GOOGLESYNC is true, the picker stays visible but cannot be
        		// changed.
        		google_pref.setEnabled (false);
        	}
        	
        	HomeworkDbHelper hw_db = new HomeworkDbHelper (getApplicationContext ());
        	
        	// Get list of calendars available to the user
        	List<CalendarEntry> calendar_list = hw_db.getAllCalendars ();
        	
        	// Formatted as a decimal string so it compares against the string keys in
        	// calendar_list.
        	String preferred_calendar_id = String.format ("%d", hw_db.getPreferredCalendarId ());

        	String[] calendar_entries = new String[calendar_list.size ()];
        	String[] calendar_entryvalues = new String[calendar_list.size ()];

        	// With an empty list the entries are never set, so the picker keeps whatever the XML
        	// resource defines.
        	if (calendar_list.size () > 0) {
        		
        		for (int i = 0; i < calendar_list.size (); i++) {
	        		
        			calendar_entries [i] = calendar_list.get (i).displayName + "\n[" + calendar_list.get (i).accountName + "]";
        			calendar_entryvalues [i] = calendar_list.get (i).key;
        		}
	        	
	        	// Fill the entries
	        	google_pref.setEntries (calendar_entries);
	        	google_pref.setEntryValues (calendar_entryvalues);
        	}
        	
        	// Set the preferred calendar as the default
        	if (calendar_id.compareToIgnoreCase ("-1") != 0)
        		preferred_calendar_id = calendar_id;
        	
        	google_pref.setValue (preferred_calendar_id);
	        	
        	boolean found_calendar = false;
        	
        	if (calendar_list.size () > 0) {
        		
            	// Case-insensitive linear search; only the first matching key is used.
            	for (int i = 0; i < calendar_list.size (); i++) {
            		
            		if (calendar_list.get (i).key.compareToIgnoreCase (preferred_calendar_id) == 0) {
            			
            			google_pref.setSummary (calendar_list.get (i).displayName + " [" + calendar_list.get (i).accountName + "]");

            			SharedPreferences.Editor editor = prefs.edit ();
            			editor.putString ("HW_PREF_CALENDARACCOUNT", calendar_list.get (i).accountName);
            			// commit writes synchronously, so the account name is stored before
            			// loadCalendarPreferences runs.
            			editor.commit ();
            			
            			// Reload preferences so the new calendar account is used
            			hw_db.loadCalendarPreferences ();
            			hw_db.close ();
            			
            			found_calendar = true;
            			
            			break;
            		}
            	}
            	
            	// A selected id that matches no calendar gets a marker summary instead of a name.
            	if (!found_calendar)
            		google_pref.setSummary ("[" + "UNKNOWN_CALENDAR!]");
        	}
        	else {

    			google_pref.setSummary ("[" + "NO_CALENDAR_FOUND!]");

        		// If no calendar has been found then disable sync preference checkbox!
    			CheckBoxPreference g_sync = (CheckBoxPreference) findPreference ("HW_PREF_GOOGLESYNC");
    			// Not null-checked, so HW_PREF_GOOGLESYNC must exist in the resource. Disabling it
    			// here happens before initGoogleSync attaches its listener.
    			g_sync.setEnabled (false);
        	}

        	hw_db.close ();

        	// The listener receives the same calendar_list that built the entries.
        	google_pref.setOnPreferenceChangeListener (new CalendarSelectListener (this, calendar_list));
        }		
	}

	@Override
    public void onCreate (Bundle savedInstanceState) {
		
		// The theme is applied before super.onCreate so it is in place when the window is created.
		HomeWorkUtils.applyTheme (this);
		
        // Load the form resource:
        super.onCreate (savedInstanceState);

        addPreferencesFromResource (R.xml.instellingengoogle);
		
		activityContext = InstellingenGoogle.this;
		
		// Climbs three parents from the list view to reach its enclosing layout, then puts the
		// toolbar at index 0 so it sits above the preferences. This relies on the view hierarchy
		// PreferenceActivity builds having a LinearLayout at that level.
		LinearLayout root = (LinearLayout) findViewById (android.R.id.list).getParent ().getParent ().getParent ();
		if (root != null) {

			Toolbar bar = (Toolbar) LayoutInflater.from (this).inflate (LayoutIds.preference_toolbar, root, false);
			
			bar.setTitle (ResourceIds.prefscreentitgoogle);

			int color = getResources ().getColor (ColorIds.white);
			bar.setTitleTextColor (color);

			bar.setBackgroundColor (HomeWorkUtils.getActionBarColor (activityContext));
			
			root.addView (bar, 0);
			
			bar.setNavigationOnClickListener (new GoogleSettingsCloseListener (this));
		}
		
		// Calendar selection runs first because it can disable the sync checkbox when no calendar
		// is found.
		initCalendarSelect ();
		initCalendarSuffix ();
		initSyncHomework ();
		initSyncExams ();
		initGoogleSync ();
    }

	@Override
	public void onPause () {

	   super.onPause ();
	}
	
	@Override
	public void onResume () {
		   
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (getApplicationContext ());
		
		boolean use_bg = prefs.getBoolean ("HW_PREF_USE_BACKGROUND", false);
		int bg_color = prefs.getInt ("HW_PREF_BACKGROUND", -3355529);
	  
		// Check Background settings
		if (use_bg) {
		
			// With a custom background, a cache color hint of 0 keeps the default hint from being
			// drawn over the stored color while scrolling. Otherwise the background is set to 0,
			// which is fully transparent.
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
	}
}
