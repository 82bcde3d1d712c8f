/*
 * Shows and edits the start and end times of up to 20 lesson hours, each as one row holding a
 * label and two time buttons. onCreate reads how many hours to show from preferences, fills each
 * visible row's buttons from the database and tags them so one shared click listener can tell
 * which hour and which end was pressed. Rows past that count are hidden. applyToTimetable copies
 * the stored hour times into every lesson of the timetable slot found for today's date key, and
 * showApplyDialog asks for confirmation through a listener built with this activity. The views and
 * the context are held in static fields shared with those listener classes, so they point at the
 * most recently created instance, and onDestroy triggers a sync before closing the database.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Activity to edit the lesson hours
 */
public class EditUren extends ActionBarActivity {
	/**
	 * Looked up in onCreate in both the pro and non-pro branch; onPause and onResume still check
	 * it for null before pausing or resuming it.
	 */
	AdView adView = null;
	private static Button applyButton;
	/**
	 * Set to this activity in onCreate and read by applyToTimetable and onConfigurationChanged;
	 * being static, it refers to the latest created instance.
	 */
	static Context context;

	/**
	 * One listener serves all 40 time buttons; onCreate gives each button a tag so the listener
	 * can tell them apart.
	 */
	private final View.OnClickListener hourClickListener = new UrenTimeClickListener( this );
	private final View.OnClickListener applyClickListener = new UrenSaveClickListener( this );
	/**
	 * Opened in onCreate and closed in onDestroy, so applyToTimetable only works between those two
	 * calls.
	 */
	HomeworkDbHelper database;
	
	/**
	 * Reads HW_PREF_LANGUAGE, whose default is an empty string, and only when a value is stored
	 * sets both the JVM default locale and the resources configuration of the given context; with
	 * no stored language the configuration is left as the system set it.
	 */
	private void loadLocale(Context mContext) {
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String language = prefs.getString("HW_PREF_LANGUAGE",""); 
			
			Configuration config = mContext.getResources().getConfiguration();
		
			if (language.length() >0) {
				Locale locale = new Locale(language);
				  Locale.setDefault(locale);
				config.locale = locale;
				mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
			}
		}

	/**
	 * Copy the configured hour times into the lessons of the current timetable.
	 */
	final void applyToTimetable() {
		// findSlotIndex returns -1 when no timetable slot matches today's date key, and in that
		// case no lesson is touched; the same lookup is repeated to get the slot for the lesson
		// query.
		if (HomeWorkUtils.findSlotIndex(context, HomeWorkUtils.getTodayDateKey()) != -1) {
			PeriodCursor lessons = database
					.getLessonsForRooster(HomeWorkUtils.findSlotIndex(context, HomeWorkUtils.getTodayDateKey()));

			// Steps through the lesson cursor until it is past its last row, moving on once per
			// lesson whether or not it was updated.
			while (lessons.isAfterLast() == false) {
				// The lesson's hour number selects which stored hour time range applies to it.
				TimeRangeCursor lessonHours = database.getLesuren(lessons.getUur());
				// A lesson whose hour has no stored time range keeps its old times.
				if (lessonHours.getCount() > 0) {
					int timeStart = lessonHours.getStart();
					int timeEnd = lessonHours.getStop();
					// Each other field is read back from the cursor and written unchanged, so only
					// the start and end times are taken from the hour settings, apart from the
					// constant 0L passed in its slot.
					database.updateLesson(lessons.getId(), lessons.getDag(),
						lessons.getUur(), timeStart, timeEnd,
						lessons.getVakId(), lessons.getLokaal(),
						0L, lessons.getLeraar(), lessons.getEmail(),
						lessons.getPhone());
				}
				// Closed inside the loop for every lesson, also when it held no rows, so one
				// cursor is opened and closed per lesson.
				lessonHours.close();
				lessons.moveToNext();
			}
			lessons.close();
		}
	}

	/**
	 * Show a confirmation dialog before applying to the timetable.
	 */
	final void showApplyDialog() {
		// The same listener is given to both the yes and no buttons, so it has to tell them apart
		// by the button value the dialog passes to it.
		UrenDeleteConfirmListener listener = new UrenDeleteConfirmListener( this );
		new AlertDialog.Builder(this).setMessage(getString(ResourceIds.applytotimetable)).setPositiveButton(getString(ResourceIds.ja), listener)
				.setNegativeButton(getString(ResourceIds.nee), listener).show();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can replace the resources configuration, so the stored language
		// is applied again through the shared context.
		loadLocale( context );
	}


	/**
	 * Number of hour rows to show, read in onCreate with a default of 10; it must stay within 0 to
	 * 20 because the row arrays only hold entries 1 to 20, and 0 hides every row.
	 */
	private static Integer numHours = 0;


	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// The theme is applied before super.onCreate so the views inflated afterwards use it.
		HomeWorkUtils.applyTheme( this );
		super.onCreate(savedInstanceState);

		// Set up the ui
	    setContentView( LayoutIds.edituren );

	    // Show the Up button in the action bar.
	   	HomeWorkUtils.applyActionBarColor( this );
		// Pressing Up arrives in onOptionsItemSelected as android.R.id.home and is handled as a
		// back press.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Assigned before the ad, animation and locale code below, which all pass it as their
		// context.
		context = this;
		
		// Without the pro package an ad request is posted to load after 3000 ms and the fake
		// layout gets a fade-in animation; otherwise the ad view and the fake layout are both
		// hidden.
		if (HomeWorkUtils.isNotProPackage(context) == true) {
			adView = (AdView) this.findViewById(ViewIds.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			final AdRequest adReq = adRequest;
			final Handler handler = new Handler();
			handler.postDelayed(new UrenAdLoader(this, adReq), 3000);
			
			final RelativeLayout rll = (RelativeLayout) findViewById( ViewIds.fakelayout );
			final Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.buypro);
			rll.startAnimation(myFadeInAnimation);
		} else {
			adView = (AdView) this.findViewById(ViewIds.adView);
			adView.setVisibility(RelativeLayout.GONE);
			
			final RelativeLayout rll = (RelativeLayout) findViewById( ViewIds.fakelayout );
			rll.setVisibility(RelativeLayout.GONE);
		}		
		
		// The locale is applied before the title is read so getString uses the stored language.
		loadLocale( context );
		setTitle(getString(ResourceIds.urenwijzigen));
		database = new HomeworkDbHelper(this);
		
		// Keeps the soft keyboard hidden when the screen opens, since the screen only has buttons
		// for input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Find the controls for future use
		applyButton = (Button) findViewById(ViewIds.btnApply);
		
		applyButton.setOnClickListener(applyClickListener);

		scrollView = (ScrollView) this.findViewById(ViewIds.svUren);
	
		beginTijd1Button = (Button) findViewById(ViewIds.btnBeginTijd1);
		eindTijd1Button = (Button) findViewById(ViewIds.btnEindTijd1);
		beginTijd2Button = (Button) findViewById(ViewIds.btnBeginTijd2);
		eindTijd2Button = (Button) findViewById(ViewIds.btnEindTijd2);
		beginTijd3Button = (Button) findViewById(ViewIds.btnBeginTijd3);
		eindTijd3Button = (Button) findViewById(ViewIds.btnEindTijd3);
		beginTijd4Button = (Button) findViewById(ViewIds.btnBeginTijd4);
		eindTijd4Button = (Button) findViewById(ViewIds.btnEindTijd4);
		beginTijd5Button = (Button) findViewById(ViewIds.btnBeginTijd5);
		eindTijd5Button = (Button) findViewById(ViewIds.btnEindTijd5);
		beginTijd6Button = (Button) findViewById(ViewIds.btnBeginTijd6);
		eindTijd6Button = (Button) findViewById(ViewIds.btnEindTijd6);
		beginTijd7Button = (Button) findViewById(ViewIds.btnBeginTijd7);
		eindTijd7Button = (Button) findViewById(ViewIds.btnEindTijd7);
		beginTijd8Button = (Button) findViewById(ViewIds.btnBeginTijd8);
		eindTijd8Button = (Button) findViewById(ViewIds.btnEindTijd8);
		beginTijd9Button = (Button) findViewById(ViewIds.btnBeginTijd9);
		eindTijd9Button = (Button) findViewById(ViewIds.btnEindTijd9);
		beginTijd10Button = (Button) findViewById(ViewIds.btnBeginTijd10);
		eindTijd10Button = (Button) findViewById(ViewIds.btnEindTijd10);
		beginTijd11Button = (Button) findViewById(ViewIds.btnBeginTijd11);
		eindTijd11Button = (Button) findViewById(ViewIds.btnEindTijd11);
		beginTijd12Button = (Button) findViewById(ViewIds.btnBeginTijd12);
		eindTijd12Button = (Button) findViewById(ViewIds.btnEindTijd12);
		beginTijd13Button = (Button) findViewById(ViewIds.btnBeginTijd13);
		eindTijd13Button = (Button) findViewById(ViewIds.btnEindTijd13);
		beginTijd14Button = (Button) findViewById(ViewIds.btnBeginTijd14);
		eindTijd14Button = (Button) findViewById(ViewIds.btnEindTijd14);
		beginTijd15Button = (Button) findViewById(ViewIds.btnBeginTijd15);
		eindTijd15Button = (Button) findViewById(ViewIds.btnEindTijd15);
		beginTijd16Button = (Button) findViewById(ViewIds.btnBeginTijd16);
		eindTijd16Button = (Button) findViewById(ViewIds.btnEindTijd16);
		beginTijd17Button = (Button) findViewById(ViewIds.btnBeginTijd17);
		eindTijd17Button = (Button) findViewById(ViewIds.btnEindTijd17);
		beginTijd18Button = (Button) findViewById(ViewIds.btnBeginTijd18);
		eindTijd18Button = (Button) findViewById(ViewIds.btnEindTijd18);
		beginTijd19Button = (Button) findViewById(ViewIds.btnBeginTijd19);
		eindTijd19Button = (Button) findViewById(ViewIds.btnEindTijd19);
		beginTijd20Button = (Button) findViewById(ViewIds.btnBeginTijd20);
		eindTijd20Button = (Button) findViewById(ViewIds.btnEindTijd20);
	
		// Sized 21 so that the first index equals the hour number 1 to 20 and entry 0 stays empty;
		// the second index is 0 for the start button and 1 for the end button.
		timeButtons = new Button[21][2];
		
		timeButtons[1][0] = beginTijd1Button;
		timeButtons[1][1] = eindTijd1Button;
		timeButtons[2][0] = beginTijd2Button;
		timeButtons[2][1] = eindTijd2Button;
		timeButtons[3][0] = beginTijd3Button;
		timeButtons[3][1] = eindTijd3Button;
		timeButtons[4][0] = beginTijd4Button;
		timeButtons[4][1] = eindTijd4Button;
		timeButtons[5][0] = beginTijd5Button;
		timeButtons[5][1] = eindTijd5Button;
		timeButtons[6][0] = beginTijd6Button;
		timeButtons[6][1] = eindTijd6Button;
		timeButtons[7][0] = beginTijd7Button;
		timeButtons[7][1] = eindTijd7Button;
		timeButtons[8][0] = beginTijd8Button;
		timeButtons[8][1] = eindTijd8Button;
		timeButtons[9][0] = beginTijd9Button;
		timeButtons[9][1] = eindTijd9Button;
		timeButtons[10][0] = beginTijd10Button;
		timeButtons[10][1] = eindTijd10Button;
		timeButtons[11][0] = beginTijd11Button;
		timeButtons[11][1] = eindTijd11Button;
		timeButtons[12][0] = beginTijd12Button;
		timeButtons[12][1] = eindTijd12Button;
		timeButtons[13][0] = beginTijd13Button;
		timeButtons[13][1] = eindTijd13Button;
		timeButtons[14][0] = beginTijd14Button;
		timeButtons[14][1] = eindTijd14Button;
		timeButtons[15][0] = beginTijd15Button;
		timeButtons[15][1] = eindTijd15Button;
		timeButtons[16][0] = beginTijd16Button;
		timeButtons[16][1] = eindTijd16Button;
		timeButtons[17][0] = beginTijd17Button;
		timeButtons[17][1] = eindTijd17Button;
		timeButtons[18][0] = beginTijd18Button;
		timeButtons[18][1] = eindTijd18Button;
		timeButtons[19][0] = beginTijd19Button;
		timeButtons[19][1] = eindTijd19Button;
		timeButtons[20][0] = beginTijd20Button;
		timeButtons[20][1] = eindTijd20Button;
		
		hourRowLayout1 = (LinearLayout) this.findViewById( ViewIds.ll1 );
		hourRowLayout2 = (LinearLayout) this.findViewById( ViewIds.ll2 );
		hourRowLayout3 = (LinearLayout) this.findViewById( ViewIds.ll3 );
		hourRowLayout4 = (LinearLayout) this.findViewById( ViewIds.ll4 );
		hourRowLayout5 = (LinearLayout) this.findViewById( ViewIds.ll5 );

		hourRowLayout6 = (LinearLayout) this.findViewById( ViewIds.ll6 );
		hourRowLayout7 = (LinearLayout) this.findViewById( ViewIds.ll7 );
		hourRowLayout8 = (LinearLayout) this.findViewById( ViewIds.ll8 );
		hourRowLayout9 = (LinearLayout) this.findViewById( ViewIds.ll9 );
		hourRowLayout10 = (LinearLayout) this.findViewById( ViewIds.ll10 );

		hourRowLayout11 = (LinearLayout) this.findViewById( ViewIds.ll11 );
		hourRowLayout12 = (LinearLayout) this.findViewById( ViewIds.ll12 );
		hourRowLayout13 = (LinearLayout) this.findViewById( ViewIds.ll13 );
		hourRowLayout14 = (LinearLayout) this.findViewById( ViewIds.ll14 );
		hourRowLayout15 = (LinearLayout) this.findViewById( ViewIds.ll15 );

		hourRowLayout16 = (LinearLayout) this.findViewById( ViewIds.ll16 );
		hourRowLayout17 = (LinearLayout) this.findViewById( ViewIds.ll17 );
		hourRowLayout18 = (LinearLayout) this.findViewById( ViewIds.ll18 );
		hourRowLayout19 = (LinearLayout) this.findViewById( ViewIds.ll19 );
		hourRowLayout20 = (LinearLayout) this.findViewById( ViewIds.ll20 );

		// Same hour-number indexing as timeButtons, with a single column holding the row layout.
		rowLayouts = new LinearLayout[21][1];
		rowLayouts[1][0] = hourRowLayout1;
		rowLayouts[2][0] = hourRowLayout2;
		rowLayouts[3][0] = hourRowLayout3;
		rowLayouts[4][0] = hourRowLayout4;
		rowLayouts[5][0] = hourRowLayout5;
		
		rowLayouts[6][0] = hourRowLayout6;
		rowLayouts[7][0] = hourRowLayout7;
		rowLayouts[8][0] = hourRowLayout8;
		rowLayouts[9][0] = hourRowLayout9;
		rowLayouts[10][0] = hourRowLayout10;

		rowLayouts[11][0] = hourRowLayout11;
		rowLayouts[12][0] = hourRowLayout12;
		rowLayouts[13][0] = hourRowLayout13;
		rowLayouts[14][0] = hourRowLayout14;
		rowLayouts[15][0] = hourRowLayout15;

		rowLayouts[16][0] = hourRowLayout16;
		rowLayouts[17][0] = hourRowLayout17;
		rowLayouts[18][0] = hourRowLayout18;
		rowLayouts[19][0] = hourRowLayout19;
		rowLayouts[20][0] = hourRowLayout20;

		hourLabel1 = (TextView) this.findViewById(ViewIds.tv1);
		hourLabel2 = (TextView) this.findViewById(ViewIds.tv2);
		hourLabel3 = (TextView) this.findViewById(ViewIds.tv3);
		hourLabel4 = (TextView) this.findViewById(ViewIds.tv4);
		hourLabel5 = (TextView) this.findViewById(ViewIds.tv5);
		
		hourLabel6 = (TextView) this.findViewById(ViewIds.tv6);
		hourLabel7 = (TextView) this.findViewById(ViewIds.tv7);
		hourLabel8 = (TextView) this.findViewById(ViewIds.tv8);
		hourLabel9 = (TextView) this.findViewById(ViewIds.tv9);
		hourLabel10 = (TextView) this.findViewById(ViewIds.tv10);

		hourLabel11 = (TextView) this.findViewById(ViewIds.tv11);
		hourLabel12 = (TextView) this.findViewById(ViewIds.tv12);
		hourLabel13 = (TextView) this.findViewById(ViewIds.tv13);
		hourLabel14 = (TextView) this.findViewById(ViewIds.tv14);
		hourLabel15 = (TextView) this.findViewById(ViewIds.tv15);

		hourLabel16 = (TextView) this.findViewById(ViewIds.tv16);
		hourLabel17 = (TextView) this.findViewById(ViewIds.tv17);
		hourLabel18 = (TextView) this.findViewById(ViewIds.tv18);
		hourLabel19 = (TextView) this.findViewById(ViewIds.tv19);
		hourLabel20 = (TextView) this.findViewById(ViewIds.tv20);

		// Same hour-number indexing, with one label per hour row.
		hourLabels = new TextView[21][1];
		hourLabels[1][0] = hourLabel1;
		hourLabels[2][0] = hourLabel2;
		hourLabels[3][0] = hourLabel3;
		hourLabels[4][0] = hourLabel4;
		hourLabels[5][0] = hourLabel5;

		hourLabels[6][0] = hourLabel6;
		hourLabels[7][0] = hourLabel7;
		hourLabels[8][0] = hourLabel8;
		hourLabels[9][0] = hourLabel9;
		hourLabels[10][0] = hourLabel10;

		hourLabels[11][0] = hourLabel11;
		hourLabels[12][0] = hourLabel12;
		hourLabels[13][0] = hourLabel13;
		hourLabels[14][0] = hourLabel14;
		hourLabels[15][0] = hourLabel15;

		hourLabels[16][0] = hourLabel16;
		hourLabels[17][0] = hourLabel17;
		hourLabels[18][0] = hourLabel18;
		hourLabels[19][0] = hourLabel19;
		hourLabels[20][0] = hourLabel20;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Hour count saved in preferences, defaulting to 10 when none is stored.
		numHours = prefs.getInt("HW_PREF_NUMHOURS", 10);
		
		// Declared outside the loops so the hiding loop below continues from the first hour not
		// shown.
		Integer x = 0;
		
		// Show or hide the hour rows and fill them with name and time info
		for (x = 1; x <= numHours; x++ ) {
			// Each hour's stored time range is read here; the returned cursor is closed at the end
			// of the iteration.
			TimeRangeCursor lessonHours = this.database.getLesuren(x);
			
			// Stored start and stop values are turned into display text by formatHourMinuteCode.
			timeButtons[x][0].setText(HomeWorkUtils.formatHourMinuteCode(lessonHours.getStart()));
			timeButtons[x][1].setText(HomeWorkUtils.formatHourMinuteCode(lessonHours.getStop()));
			
			// Setup an onclick handler and set the tag to the hour index to identify which button was clicked
			timeButtons[x][0].setOnClickListener(hourClickListener);
			timeButtons[x][1].setOnClickListener(hourClickListener);
			// Start buttons are tagged with the hour number and end buttons with the hour number
			// plus 100, so for hour 7 the tags are 7 and 107 and the shared listener can recover
			// both the hour and the end.
			timeButtons[x][0].setTag(x);
			timeButtons[x][1].setTag(x + 100);
			
			rowLayouts[x][0].setVisibility(LinearLayout.VISIBLE);
			// Label text comes from formatLessonNumber for the hour number x.
			hourLabels[x][0].setText(HomeWorkUtils.formatLessonNumber(x, false));
			lessonHours.close();
		}
		
		// Starts at the x left by the first loop; with numHours 10 the first loop stops with x at
		// 11, so rows 11 to 20 are hidden.
		for (x = x; x <= 20; x++ ) {
			rowLayouts[x][0].setVisibility(LinearLayout.GONE);
		}	
	}

	@Override
	public void onDestroy() {
		// The sync is triggered before the database is closed and before the activity is torn
		// down.
		DriveSync.triggerSync();
		database.close();
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true when the Up button was handled here; any other item is passed to the
		// superclass, whose result is returned.
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the ad view together with the activity.
		if (adView != null) {
			adView.pause();
		}
	}
	
	/**
	 * Static view references are reassigned in every onCreate, so they point at the views of the
	 * latest instance.
	 */
	private static ScrollView scrollView;
	
	private static LinearLayout hourRowLayout1, hourRowLayout2, hourRowLayout3, hourRowLayout4, hourRowLayout5;
	private static LinearLayout hourRowLayout6, hourRowLayout7, hourRowLayout8, hourRowLayout9, hourRowLayout10;
	private static LinearLayout hourRowLayout11, hourRowLayout12, hourRowLayout13, hourRowLayout14, hourRowLayout15;
	private static LinearLayout hourRowLayout16, hourRowLayout17, hourRowLayout18, hourRowLayout19, hourRowLayout20;

	/**
	 * Filled in onCreate and indexed by hour number; entry 0 is never assigned.
	 */
	private static LinearLayout [][] rowLayouts;
	
	private static TextView hourLabel1, hourLabel2, hourLabel3, hourLabel4, hourLabel5;
	private static TextView hourLabel6, hourLabel7, hourLabel8, hourLabel9, hourLabel10;
	private static TextView hourLabel11, hourLabel12, hourLabel13, hourLabel14, hourLabel15;
	private static TextView hourLabel16, hourLabel17, hourLabel18, hourLabel19, hourLabel20;

	private static TextView [][] hourLabels;	

	private static Button beginTijd1Button, eindTijd1Button, beginTijd2Button, eindTijd2Button;
	private static Button beginTijd3Button, eindTijd3Button, beginTijd4Button, eindTijd4Button;
	private static Button beginTijd5Button, eindTijd5Button, beginTijd6Button, eindTijd6Button;
	private static Button beginTijd7Button, eindTijd7Button, beginTijd8Button, eindTijd8Button;
	private static Button beginTijd9Button, eindTijd9Button, beginTijd10Button, eindTijd10Button;
	private static Button beginTijd11Button, eindTijd11Button, beginTijd12Button, eindTijd12Button;
	private static Button beginTijd13Button, eindTijd13Button, beginTijd14Button, eindTijd14Button;
	private static Button beginTijd15Button, eindTijd15Button, beginTijd16Button, eindTijd16Button;
	private static Button beginTijd17Button, eindTijd17Button, beginTijd18Button, eindTijd18Button;
	private static Button beginTijd19Button, eindTijd19Button, beginTijd20Button, eindTijd20Button;
	
	/**
	 * Holds the start and end buttons per hour, filled in onCreate before any listener is
	 * attached.
	 */
	private static Button [][] timeButtons;
	
	/**
	 * TimePickerDialog callback built with this activity and reachable from other classes in the
	 * package.
	 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new UrenTimeSetListener( this );

	static Button spareButton;

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// The background option defaults to off, and -3355529 is the color used when it is on but
		// no color is stored.
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
		if (useBackground) {
			scrollView.setBackgroundColor(backgroundColor);
		} else {
			// With the option off the background color is set to 0, which is fully transparent.
			scrollView.setBackgroundColor(0);
		}
		if (adView != null) {
			// Resumes the ad view together with the activity.
			adView.resume();
		}
		super.onResume();
	}
	
}
