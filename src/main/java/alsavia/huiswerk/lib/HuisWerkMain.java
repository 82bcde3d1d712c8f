/*
 * Hosts the main screen of a homework and timetable app: a side drawer that opens the editing
 * screens, an action-bar list that picks one of up to six page adapters, and a ViewPager showing
 * pages around the date held in calendar. onCreate reads the theme, language, app mode and menu
 * style from the default shared preferences, then opens the database and builds the navigation.
 * onResume compares those preferences with the values captured at creation and restarts the
 * activity when any of them changed. Static fields keep the app mode and the languages shared with
 * other classes, and text to speech is started, stopped and shut down along the lifecycle.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressWarnings(
{
	"javadoc"
})
public class HuisWerkMain extends BaseActivity implements TextToSpeech.OnInitListener
{

	// Public static value; its meaning is not used inside this class.
	public static int	dbVersion		= 49;
	// App mode read from HW_PREF_APPMODE: 0 means no mode has been chosen yet, which makes
	// showModeDialog ask, and 2 makes isDocentMode return true.
	static int			appMode			= 0;
	// Preferred language code read at creation, empty when the system language should be used;
	// onResume compares against it to detect a change.
	private static String	prefLanguage	= "";
	// Ends up holding the system language stored in HW_PREF_LANGUAGE_SYSTEM, or "en" when nothing
	// was stored, not the live locale.
	private static String	systemLanguage	= "";

	// the drawer items
	DrawerLayout		drawerLayout;
	// The drawer's list view, which is also the view passed to openDrawer and closeDrawer.
	ListView			drawerList;
	// Created in setupNavigation; onPostCreate, onOptionsItemSelected and onConfigurationChanged
	// all rely on it being set by then.
	private ActionBarDrawerToggle	drawerToggle;
	// Parallel to drawerIcons: index i of both arrays describes drawer row i, and openDrawerItem
	// maps the same index to its screen.
	String[]			drawerTitles;
	int[]				drawerIcons;

	// actionbar
	private ActionBar	ab;
	// Themed action-bar context used to inflate the navigation list items so they match the action
	// bar styling.
	private Context		abContext;
	private Context		appContext;

	// Root layout whose background onResume sets from the background preferences.
	private LinearLayout	mainLayout;
	Context				activityContext;

	// Null until created in onCreate, onResume or onActivityResult, and stays null while text to
	// speech is disabled.
	TextToSpeech		tts				= null;
	// Request code that onActivityResult matches to recognise the text to speech data check
	// result.
	private int			requestTts		= 1;
	// Navigation indices of the pages; setupNavigation reassigns them, using -1 for a page that is
	// not offered in the current menu.
	public int			pageMenu		= 0;
	public int			pageHomework	= 1;
	public int			pageTest		= 2;
	public int			pageDay			= 3;
	public int			pageWeek		= 4;
	public int			pageOther		= 5;

	// One adapter per page type; currentAdapter points to whichever one the ViewPager currently
	// shows.
	FragmentPagerAdapter	currentAdapter, menuPager, homeworkPager, testPager, dayPager, weekPager,
	        otherPager;
	public ViewPager			viewPager	= null;
	// Date the pages are built around; showDate replaces it and getCalendar hands out copies.
	public Calendar				calendar	= null;
	HomeworkDbHelper			database	= null;
	// Page requested by the launching intent, or -1 when none was requested; handleSync compares
	// it with the page indices.
	int							startPage	= -1;
	// Theme captured at creation; onResume restarts the activity when HW_PREF_THEME no longer
	// equals it.
	private String				themeName	= "Instellingen.HW_PREF_THEME_LIGHT";
	// Action-bar colour mode captured at creation, compared in onResume in the same way.
	private int					themeMode	= 0;
	// Menu style captured at creation; it decides in setupNavigation whether the first page is the
	// menu page.
	private boolean				useOldMenu	= false;
	Runnable					mainRunnable	= new LanguageNotSupportedRunnable(this);

	/*
	 * broadcast a refresh of the alarms and widgets
	 * 
	 * @param context Context
	 */
	public static void broadcastRefresh(Context context)
	{
		// Each intent names its target class, so only that receiver or widget gets it; the alarm
		// receiver is told first, then nine widget providers, each with its own action string.
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x1.class).setAction("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x2.class).setAction("alsavia.huiswerk.HuisWerkWidget4x2.REFRESH"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x4.class).setAction("alsavia.huiswerk.HuisWerkWidget4x4.REFRESH"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x4WeekScroll.class).setAction("alsavia.huiswerk.HuisWerkWidget4x4WeekScroll.REFRESH"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x1HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.REFRESHHUISWERK"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x2HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.REFRESHHUISWERK"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x4HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.REFRESHHUISWERK"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget2x2HuisWerk.class).setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK"));
		context.sendBroadcast(new Intent(context, HuisWerkWidget2x4HuisWerk.class).setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK"));
	}

	/*
	 * broadcast refreshing ringer profile
	 * 
	 * @param context Context
	 */
	public static void broadcastRingerRefresh(Context context)
	{
		// The read-preferences action is sent before the ringer refresh, so both reach the same
		// receiver in this order.
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.FORCE_READ_PREFS"));
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_RINGER"));
	}

	/*
	 * open the right drawer item
	 * 
	 * @param position int
	 */
	void openDrawerItem(int position)
	{
		// uncheck the item, then close the drawer
		drawerList.setItemChecked(position, false);
		// Closing first keeps the drawer from showing when the user returns from the started
		// screen.
		drawerLayout.closeDrawer(drawerList);

		// Cases 0 to 11 match the row order built in fillDrawerItems; row 5 opens the same screen
		// in both app modes even though its title and icon differ.
		switch (position)
		{
		case 0:
			startActivity(new Intent(activityContext, EditHuiswerk.class));
			break;
		case 1:
			startActivity(new Intent(activityContext, RoosterWijzigingen.class));
			break;
		case 2:
			startActivity(new Intent(activityContext, CijferSets.class));
			break;
		case 3:
			startActivity(new Intent(activityContext, SchoolUrl.class));
			break;
		case 4:
			startActivity(new Intent(activityContext, Roosters.class));
			break;
		case 5:
			startActivity(new Intent(activityContext, Vakken.class));
			break;
		case 6:
			startActivity(new Intent(activityContext, EditUren.class));
			break;
		case 7:
			startActivity(new Intent(activityContext, VakantieList.class));
			break;
		case 8:
			startActivity(new Intent(activityContext, BackupRestore.class));
			break;
		case 9:
			startActivity(new Intent(activityContext, Instellingen.class));
			break;
		case 10:
			startActivity(new Intent(activityContext, WhatsNew.class));
			break;
		case 11:
			startActivity(new Intent(activityContext, Handleiding.class));
			break;
		default:
			break;
		}
	}

	/*
	 * apply the current language
	 * 
	 * @param context Context
	 */
	private void applySavedLanguage(Context context)
	{
		// apply current locale
		String lang = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("HW_PREF_LANGUAGE", "");
		// The configuration is only changed and pushed back when a language was saved; with an
		// empty preference the resources keep their current locale.
		Configuration cfg = context.getResources().getConfiguration();

		// apply the locale
		if (lang.length() > 0)
		{
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			cfg.locale = locale;
			context.getResources().updateConfiguration(cfg, context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * verify if the app is in docent mode
	 * 
	 * @return Boolean
	 */
	public static Boolean isDocentMode()
	{
		// Only mode 2 counts, so the unset mode 0 and any other value are treated as student mode.
		if (appMode == 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*
	 * create and show the student or docent dialog
	 */
	private void showModeDialog()
	{
		// Shows the dialog only while the mode is still 0; the same listener handles both the
		// student and the docent button.
		if (appMode == 0)
		{
			// Add the buttons
			AppModeDialogListener obl = new AppModeDialogListener(this);
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setMessage(getString(ResourceIds.modedialog));
			dlg.setPositiveButton(getString(ResourceIds.student), obl);
			dlg.setNegativeButton(getString(ResourceIds.docent), obl);

			// Create the AlertDialog
			dlg.show();
		}
	}

	/* setup the drawermenu */
	private void setupNavigation()
	{
		// bereid drawer menu voor
		drawerTitles = new String[12];
		// Both arrays hold 12 entries, one for each case handled by openDrawerItem.
		drawerIcons = new int[12];
		fillDrawerItems();

		drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
		drawerList = (ListView) findViewById(ViewIds.left_drawer);

		// Set the drawer Menu's click Listener
		drawerLayout.setDrawerShadow(DrawableIds.drawer_shadow, GravityCompat.START);
		// The adapter and click listener receive this activity, which gives them access to the
		// drawer arrays and openDrawerItem.
		drawerList.setAdapter(new DrawerListAdapter(this, this));
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");

		// The toggle drives the home button icon and opens or closes the drawer, using the open
		// and close strings as its descriptions.
		drawerToggle = new DrawerToggle(this, this, drawerLayout, ResourceIds.drawer_open, ResourceIds.drawer_close);
		// Set the drawer toggle as the DrawerListener
		drawerLayout.setDrawerListener(drawerToggle);

		ArrayAdapter<CharSequence> adapter;
		// The standard package adds an extra page (pageOther), so with the old menu there are six
		// entries and without it five; other packages have five or four. Turning off the old menu
		// removes the menu page and shifts every other index down by one, for example pageWeek
		// goes from 4 to 3.
		if (HomeWorkUtils.isStandardPackage(activityContext))
		{
			if (useOldMenu)
			{
				pageMenu = 0;
				pageHomework = 1;
				pageTest = 2;
				pageDay = 3;
				pageWeek = 4;
				pageOther = 5;
				adapter = ArrayAdapter.createFromResource(abContext, ArrayIds.action_list_free_old, LayoutIds.action_menu_item);
			}
			else
			{
				pageMenu = -1;
				pageHomework = 0;
				pageTest = 1;
				pageDay = 2;
				pageWeek = 3;
				pageOther = 4;
				adapter = ArrayAdapter.createFromResource(abContext, ArrayIds.action_list_free, LayoutIds.action_menu_item);
			}
		}
		else
		{
			if (useOldMenu)
			{
				pageMenu = 0;
				pageHomework = 1;
				pageTest = 2;
				pageDay = 3;
				pageWeek = 4;
				pageOther = -1;
				adapter = ArrayAdapter.createFromResource(abContext, ArrayIds.action_list_old, LayoutIds.action_menu_item);
			}
			else
			{
				pageMenu = -1;
				pageHomework = 0;
				pageTest = 1;
				pageDay = 2;
				pageWeek = 3;
				pageOther = -1;
				adapter = ArrayAdapter.createFromResource(abContext, ArrayIds.action_list, LayoutIds.action_menu_item);
			}
		}
		// List navigation turns the action-bar title into a dropdown filled from the chosen array
		// resource.
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		ActionBar.OnNavigationListener mOnNavigationListener = new NavigationListener(this);
		ab.setListNavigationCallbacks(adapter, mOnNavigationListener);

		// find preferred startup page
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// create fragments pagers
		menuPager = new SecondPagerAdapter(this, getSupportFragmentManager());
		// Every adapter uses the same support FragmentManager; the pager only shows one of them at
		// a time.
		homeworkPager = new HomeworkPagerAdapter(this, getSupportFragmentManager());
		testPager = new ListPagerAdapter(this, getSupportFragmentManager());
		dayPager = new MainPagerAdapter(this, getSupportFragmentManager());
		weekPager = new SectionPagerAdapter(this, getSupportFragmentManager());
		otherPager = new ThirdPagerAdapter(this, getSupportFragmentManager());
		// start week screen by default
		currentAdapter = weekPager;

		// check the start screen requested by the intent
		Intent intent = getIntent();
		// Each known action sets startPage to the matching index; an unknown action leaves it at
		// -1, and no action selects pageOther.
		if (intent.getAction() != null)
		{
			if (intent.getAction().equalsIgnoreCase("HW_PREF_STARTSCHERM_MENU"))
				startPage = pageMenu;
			if (intent.getAction().equalsIgnoreCase("HW_PREF_STARTSCHERM_HUISWERK"))
				startPage = pageHomework;
			if (intent.getAction().equalsIgnoreCase("HW_PREF_STARTSCHERM_TOETS"))
				startPage = pageTest;
			if (intent.getAction().equalsIgnoreCase("HW_PREF_STARTSCHERM_DAG"))
				startPage = pageDay;
			if (intent.getAction().equalsIgnoreCase("HW_PREF_STARTSCHERM_WEEK"))
				startPage = pageWeek;
			selectNavigationItem(startPage);
		}

		// An action that maps to a hidden page (index -1) leaves startPage at -1, so the
		// preference branch below decides the start page instead.
		if (startPage != -1)
		{
			if (startPage < 0)
				startPage = 0;

			if (startPage == pageMenu)
				currentAdapter = menuPager;
			if (startPage == pageHomework)
				currentAdapter = homeworkPager;
			if (startPage == pageTest)
				currentAdapter = testPager;
			if (startPage == pageDay)
				currentAdapter = dayPager;
			if (startPage == pageWeek)
				currentAdapter = weekPager;
			if (startPage == pageOther)
				currentAdapter = otherPager;

			selectNavigationItem(startPage);
		}
		else
		{
			// The preference value maps to a page, with 5 also going to the week page and any
			// unknown value keeping the week page. For example, value 0 with the new menu gives
			// pageMenu = -1; that is clamped to 0, which equals pageHomework, so the homework
			// adapter is used.
			int sp = pageWeek;
			switch (prefs.getInt("HW_PREF_STARTSCHERM", 0))
			{
			case 0:
				sp = pageMenu;
				break;
			case 1:
				sp = pageHomework;
				break;
			case 2:
				sp = pageTest;
				break;
			case 3:
				sp = pageDay;
				break;
			case 4:
				sp = pageWeek;
				break;
			case 5:
				sp = pageWeek;
				break;
			default:
				break;
			}

			if (sp < 0)
				sp = 0;

			if (sp == pageMenu)
				currentAdapter = menuPager;
			if (sp == pageHomework)
				currentAdapter = homeworkPager;
			if (sp == pageTest)
				currentAdapter = testPager;
			if (sp == pageDay)
				currentAdapter = dayPager;
			if (sp == pageWeek)
				currentAdapter = weekPager;
			if (sp == pageOther)
				currentAdapter = otherPager;

			selectNavigationItem(sp);
		}

		viewPager = (ViewPager) findViewById(ViewIds.pager);
		viewPager.setAdapter(currentAdapter);
		// Starts in the middle of the adapter's range so the user can swipe both ways; for example
		// a count of 5 gives item (5 - 1) / 2 = 2.
		viewPager.setCurrentItem((currentAdapter.getCount() - 1) / 2);
	}

	/* fill the menu drawer items */
	void fillDrawerItems()
	{
		// The order here must match the cases in openDrawerItem; only row 5 depends on the app
		// mode, showing classes in docent mode and subjects otherwise.
		drawerTitles[0] = getString(ResourceIds.huiswerk_menu_toevoegen);
		drawerTitles[1] = getString(ResourceIds.rooster_menu_tijdelijk);
		drawerTitles[2] = getString(ResourceIds.cijferlist);
		drawerTitles[3] = getString(ResourceIds.schoolurl);
		drawerTitles[4] = getString(ResourceIds.rooster_menu_wijzigen);
		if (isDocentMode())
		{
			drawerTitles[5] = getString(ResourceIds.rooster_menu_klassen);
		}
		else
		{
			drawerTitles[5] = getString(ResourceIds.rooster_menu_vakken);
		}
		drawerTitles[6] = getString(ResourceIds.rooster_menu_uren);
		drawerTitles[7] = getString(ResourceIds.vakantie);
		drawerTitles[8] = getString(ResourceIds.menubackup);
		drawerTitles[9] = getString(ResourceIds.instellingen);
		drawerTitles[10] = getString(ResourceIds.relnotes);
		drawerTitles[11] = getString(ResourceIds.help);

		drawerIcons[0] = DrawableIds.homework_small;
		drawerIcons[1] = DrawableIds.temptimetable_small;
		drawerIcons[2] = DrawableIds.grades_small;
		drawerIcons[3] = DrawableIds.internet_small;
		drawerIcons[4] = DrawableIds.timetable_small;
		if (isDocentMode())
		{
			drawerIcons[5] = DrawableIds.classes_small;
		}
		else
		{
			drawerIcons[5] = DrawableIds.subjects_small;
		}
		drawerIcons[6] = DrawableIds.hours_small;
		drawerIcons[7] = DrawableIds.holiday_small;
		drawerIcons[8] = DrawableIds.backup_small;
		drawerIcons[9] = DrawableIds.settings_small;
		drawerIcons[10] = DrawableIds.whatsnew_small;
		drawerIcons[11] = DrawableIds.help_small;
	}

	/**
	 * get the text to speech object
	 * 
	 * @return TextToSpeech
	 */
	public TextToSpeech getTts()
	{
		return tts;
	}

	/**
	 * set the selected navigation item
	 * 
	 * @param item int
	 */
	public void selectNavigationItem(int item)
	{
		// Index into the action-bar navigation list, so it must match the page indices set in
		// setupNavigation.
		ab.setSelectedNavigationItem(item);
	}

	/*
	 * Show the date
	 * 
	 * @param date Calender
	 */
	public void showDate(Calendar date)
	{
		// Does nothing before setupNavigation has created the pager.
		if (viewPager != null)
		{
			// close drawer
			drawerLayout.closeDrawer(drawerList);

			// redraw the pages
			calendar = (Calendar) date.clone();
			
			// remove all fragments
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Every existing fragment is removed in one transaction so that setting the adapter
			// again builds new pages from the updated calendar instead of reusing the old ones.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			List<Fragment> fl = fragmentManager.getFragments();
			for (Fragment f : fl)
			{
				if (f != null)
					ft.remove(f);
			}
			ft.commit();
			// pagerReady stays false while the adapter is reset and becomes true once it is set
			// again.
			pagerReady = false;

			// set the adapter again to reload the pages
			viewPager.setAdapter(currentAdapter);
			pagerReady = true;
			// Returns to the middle page, which stands for the newly chosen date.
			viewPager.setCurrentItem((currentAdapter.getCount() - 1) / 2);
		}
	}

	private boolean	ttsReady		= false;

	public void setTtsReady(boolean ready)
	{
		// Public ready flag; this class never sets it itself.
		this.ttsReady = ready;
	}

	public boolean isTtsReady()
	{
		return this.ttsReady;
	}

	public Calendar getCalendar()
	{
		// Returns a copy so callers cannot change the date the pages are built around.
		return (Calendar) calendar.clone();
	}

	// ////////////////////////////////

	/*
	 * apply the chosen preferred language
	 */
	public void applyPreferredLanguage()
	{
		Locale locale;

		// Compared with the target language so the configuration is only updated when the language
		// actually differs.
		String currentLang = Locale.getDefault().getLanguage();

		// apply the new locale
		if (prefLanguage.equalsIgnoreCase(""))	// no chosen language, use system language
		{
			// An empty preference means follow the stored system language; both branches return
			// early when that language is already the default.
			if (systemLanguage.equalsIgnoreCase(currentLang))
				return;
			locale = new Locale(systemLanguage);
		}
		else								// use chosen language
		{
			if (prefLanguage.equalsIgnoreCase(currentLang))
				return;
			locale = new Locale(prefLanguage);
		}
		Configuration cfg = getResources().getConfiguration();
		// Changes both the JVM default locale and the resources configuration, so later
		// Locale.getDefault calls return the new language too.
		Locale.setDefault(locale);
		cfg.locale = locale;
		getResources().updateConfiguration(cfg, getResources().getDisplayMetrics());
	}

	public void showToday()
	{
		// Uses the current moment, so the pages are rebuilt around today.
		Calendar date = Calendar.getInstance();
		showDate(date);
	}

	public void previousPage()
	{
		// Moves one page with animation; the pager clamps indices outside its range.
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	public void nextPage()
	{
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}

	// Forwards a sync to every fragment whose user visible hint is set, casting it to the fragment
	// class of the page given by startPage; other values of startPage do nothing.
	@Override
	public void handleSync()
	{
		// refresh the current screen
		if (startPage == pageHomework)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fl = fragmentManager.getFragments();
			for (Fragment f : fl)
			{
				if (f != null && f.getUserVisibleHint())
				{
					((HomeworkListFragment2) f).triggerSync();
				}
			}
		}
		else if (startPage == pageTest)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fl = fragmentManager.getFragments();
			for (Fragment f : fl)
			{
				if (f != null && f.getUserVisibleHint())
				{
					((HomeworkListFragment) f).handleSync();
				}
			}
		}
		else if (startPage == pageDay)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fl = fragmentManager.getFragments();
			for (Fragment f : fl)
			{
				if (f != null && f.getUserVisibleHint())
				{
					((HomeworkDayFragment) f).handleSync();
				}
			}
		}
		else if (startPage == pageWeek)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fl = fragmentManager.getFragments();
			for (Fragment f : fl)
			{
				if (f != null && f.getUserVisibleHint())
				{
					((HuisWerkWeekFragment) f).handleSync();
				}
			}
		}
	}

	/*
	 * called when the text to speech data check returns
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result code of 1 means the voice data check passed, so the engine is created; any
		// other code starts the system screen for installing the voice data.
		if (requestCode == requestTts)
		{
			if (resultCode == 1)
			{
				tts = new TextToSpeech(activityContext, this);
			}
			else
			{
				// voice data missing, ask to install it
				Intent installIntent = new Intent();
				installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
				startActivity(installIntent);
			}
		}
	}

	// ////////////////////////////////

	/*
	 * called when activity is opened
	 * 
	 * @See #android.Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the theme is applied before super.onCreate and setContentView so the
		// first layout uses it, and setupNavigation runs last because it needs abContext,
		// useOldMenu, appMode and the database.
		SharedPreferences prefs;

		// apply the theme
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.main);

		activityContext = HuisWerkMain.this;

		// create sync account if needed
		DriveSync.createSyncAccount(this);

		// initiate text to speech
		if (!HomeWorkUtils.isTtsDisabled(activityContext))
		{
			// The same activity is the init listener, so onInit runs once the engine is ready.
			tts = new TextToSpeech(activityContext, this);
		}

		// get the action bar color mode
		ActionBar ab = getSupportActionBar();
		themeMode = HomeWorkUtils.getActionBarColor(activityContext);
		// Kept for inflating the navigation dropdown in setupNavigation.
		abContext = ab.getThemedContext();

		// store first context
		appContext = getApplicationContext();

		// reset calender
		calendar = Calendar.getInstance();

		// set context for HomeWorkUtils
		HomeWorkUtils.setContext(activityContext);

		// apply current locale
		applySavedLanguage(activityContext);

		// get preferred language
		startPage = -1;
		// These values are the baseline that onResume compares against to decide whether to
		// restart.
		prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
		prefLanguage = prefs.getString("HW_PREF_LANGUAGE", "");
		themeName = prefs.getString("HW_PREF_THEME", "1");
		int languageChanged = prefs.getInt("HW_PREF_LANGUAGE_CHANGED", 0);
		appMode = prefs.getInt("HW_PREF_APPMODE", 0);
		useOldMenu = prefs.getBoolean("HW_PREF_USE_OLD_MENU", false);

		// listeners
		mainLayout = (LinearLayout) findViewById(ViewIds.llMain);

        // migrate the widget theme from the transparency setting
        String widgetTheme = prefs.getString("HW_PREF_THEME_WIDGET", "x");
        // "x" marks a widget theme that was never stored; it is set once to "1" when the old
        // transparent background flag was on and to "2" otherwise, and after that the value is no
        // longer "x".
        boolean transparantBg = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
        if (widgetTheme.equalsIgnoreCase("x"))  // migrate if needed
        {
            if(transparantBg)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("HW_PREF_THEME_WIDGET", "1");
                editor.commit();
            }
            else
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("HW_PREF_THEME_WIDGET", "2");
                editor.commit();
            }
        }

		// get system language
		systemLanguage = Locale.getDefault().getLanguage();

		// determine the current language
		if (languageChanged == 0)
		{
			// store system language for later reference
			if (!systemLanguage.equalsIgnoreCase(prefLanguage))
			{
				// The equality test keeps the preferred language from being saved as the system
				// language; for example with HW_PREF_LANGUAGE "nl" the default locale is already
				// "nl" and nothing is stored.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("HW_PREF_LANGUAGE_SYSTEM", systemLanguage);
				editor.commit();
			}
		}
		else
		{
			// language is changed, switch it back to 0 and do not update the system
			// language
			SharedPreferences.Editor editor = prefs.edit();
			// After a language change the default locale may still be the previous choice, so this
			// run stores no system language and only clears the flag. For example, switching from
			// "nl" back to "" restarts the activity while the default is still "nl", and skipping
			// the store keeps "nl" from replacing the saved system language.
			editor.putInt("HW_PREF_LANGUAGE_CHANGED", 0);
			editor.commit();
		}

		// fetch system language
		systemLanguage = prefs.getString("HW_PREF_LANGUAGE_SYSTEM", "en");

		// apply the chosen preferred language
		applyPreferredLanguage();

		// open/upgrade database
		database = new HomeworkDbHelper(this, false);

		// show mode selection dialog (only if mode initial)
		showModeDialog();

		// update database
		database.checkAndUpgrade(getApplicationContext());
		// Runs after the upgrade so initialisation sees the current schema.
		database.ensureInitialised(this);

		// reset the static values from the vacation list
		VacationCalendar.loadVacations(database);

		// setup navigation
		setupNavigation();
	}

	/**
	 * called when activity has ended
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onDestroy()
	{
		// Releases the database opened in onCreate and the speech engine if one was created.
		super.onDestroy();
		database.close();
		if (tts != null)
			tts.shutdown();
	}

	/**
	 * called when text to speech is ready
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onInit(int status)
	{
		// On success, utterance completion goes to UtteranceListener and TtsLanguageRunnable runs
		// on a new thread, off the main thread.
		if (status == TextToSpeech.SUCCESS)
		{
			tts.setOnUtteranceCompletedListener(new UtteranceListener(this));
			Thread myThread = null;
			Runnable runnable = new TtsLanguageRunnable(this);
			myThread = new Thread(runnable);
			myThread.start();
		}
		else
		{
			// Initialization failed.
			Toast.makeText(activityContext, "Initialization Failed!", Toast.LENGTH_SHORT).show();
			Log.e("----------->", "status = " + status);
		}
	}

	/**
	 * Handle preference menu key or back key from screen
	 * 
	 * @see #android.Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens a closed drawer instead of leaving; with the drawer already open the key goes
		// to the default handling, which normally finishes the activity.
		boolean bHandled = false;

		/*
		 * Back Key
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// open the drawer instead of leaving
			if (!drawerLayout.isDrawerOpen(drawerList))
			{
				drawerLayout.openDrawer(drawerList);
				bHandled = true;
			}
		}

		// return
		if (bHandled)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	// Read by other classes through this public field; showDate clears it while the adapter is
	// being reset.
	public boolean	pagerReady	= false;

	// ////////////////////////////////

	/*
	 * called when menu items is selected
	 * 
	 * @See #android.Activity
	 * @see #android.view.MenuItem
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes taps on the home button to open or close the drawer; other items go
		// to the base class.
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * called when activity is paused
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		// Stops any speech so it does not continue after the screen is left.
		if (!HomeWorkUtils.isTtsDisabled(activityContext))
		{
			tts.stop();
			invalidateOptionsMenu();
		}
	}

	/*
	 * Sync the toggle state after onRestoreInstanceState has occurred.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, where drawerToggle is created, so the home icon matches the
		// restored drawer state.
		drawerToggle.syncState();
	}

	/*
	 * called when activity is resumed
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		SharedPreferences prefs;

		// ask for sync trigger
		DriveSync.triggerSync();

		// make certain the titlebar shows/hides the right icons
		invalidateOptionsMenu();

		if (!HomeWorkUtils.isTtsDisabled(activityContext))
		{
			// Recreates the engine if it is missing, for example when speech was disabled at
			// creation and enabled later.
			if (tts == null)
				tts = new TextToSpeech(activityContext, this);
			tts.stop(); // prevents voice from continuing
		}

		// check for theme change...
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBg = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// The background colour defaults to 0xffcccc77 when none is stored.
		int bgColor = prefs.getInt("HW_PREF_BACKGROUND", 0xffcccc77);
		String theme = prefs.getString("HW_PREF_THEME", "1");
		prefs.getBoolean("HW_PREF_SIDEMENU_OPEN", false);
		boolean oldMenu = prefs.getBoolean("HW_PREF_USE_OLD_MENU", false);
		String lang = prefs.getString("HW_PREF_LANGUAGE", "");
		int newAppMode = prefs.getInt("HW_PREF_APPMODE", 0);
		int newThemeMode = HomeWorkUtils.getActionBarColor(getApplicationContext());

		// check for app mode change
		if (newAppMode != appMode)
		{
			// A mode change only rebuilds the drawer rows in place, because title and icon 5
			// depend on isDocentMode; it does not restart the activity.
			appMode = newAppMode;
			fillDrawerItems();
			((DrawerListAdapter) drawerList.getAdapter()).notifyDataSetChanged();
		}

		// check for language change
		if (!lang.equalsIgnoreCase(prefLanguage))
		{
			// Setting the flag tells the restarted onCreate not to overwrite the stored system
			// language.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("HW_PREF_LANGUAGE_CHANGED", 1);
			editor.commit();
		}

		// refresh only when language, theme or menu type changed
		if (lang.equalsIgnoreCase(prefLanguage) && theme.equalsIgnoreCase(themeName) && newThemeMode == themeMode && oldMenu == useOldMenu)
		{
			// set background
			if (useBg)
			{
				mainLayout.setBackgroundColor(bgColor);
				drawerList.setBackgroundColor(bgColor);
			}
			else
			{
				mainLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				drawerList.setBackgroundColor(android.graphics.Color.BLACK);
				// Without a custom background the drawer colour follows the theme: "1" and unknown
				// values give light grey, "2" black and "3" transparent.
				if (theme.equalsIgnoreCase("1"))
					drawerList.setBackgroundColor(0xfff3f3f3);
				else
					if (theme.equalsIgnoreCase("2"))
						drawerList.setBackgroundColor(android.graphics.Color.BLACK);
					else
						if (theme.equalsIgnoreCase("3"))
							drawerList.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						else
							drawerList.setBackgroundColor(0xfff3f3f3);
			}
			// return here as app state is resumed but language or theme is not changed
			return;
		}

		// refresh to apply language/theme change
		finish();
		// Finishing and starting a fresh instance makes onCreate apply the new language, theme,
		// colour mode and menu layout.
		startActivity(new Intent(this, HuisWerkMain.class));
	}

	/*
	 * called when activity starts
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/*
	 * called when configuration changes
	 * 
	 * @See #android.Activity
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Re-applies the saved language because a configuration change can bring back the system
		// locale, then lets the drawer toggle adjust to the new configuration.
		super.onConfigurationChanged(newConfig);

		// check for language change
		applySavedLanguage(activityContext);
		// Pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
