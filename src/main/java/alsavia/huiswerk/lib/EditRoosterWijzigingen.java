/*
 * Edits a one-time change to the lesson timetable for a single date and lesson hour, stored
 * through HomeworkDbHelper alongside the regular weekly schedule. Dates are packed into one
 * integer as year*10000 + zero-based month*100 + day; that packed date and the selected hour's
 * rowId are the key used to find an existing change. onCreate builds the views and spinners, picks
 * the date and hour from the launching extras, then calls updateFields, which fills the form from
 * the change if one exists and otherwise from the regular schedule or the hour's default times.
 * The picker listener classes receive this activity and work on its package-private fields, such
 * as calendar, beginTijd and eindTijd, so saveLesson and deleteLesson read whatever those
 * listeners last set. Saving or deleting broadcasts refreshes and closes the screen.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditRoosterWijzigingen extends ActionBarActivity {
    private ScrollView scrollView;
    Button dateButton, startTimeButton, endTimeButton;
    Spinner subjectSpinner;
    private Spinner hourSpinner;
    private EditText roomEdit;
    EditText teacherEdit, emailEdit, phoneEdit;
    private Context context;
    /**
     * id is the database row of the change being edited and stays 0 when a new change is being
     * made; datum and uur are the packed date and hour number taken from the intent extras.
     */
    private Integer id = 0, datum = 0, uur = 0;
    /**
     * Static, so every instance of this activity shares one Calendar; onCreate replaces it with a
     * fresh instance each time the activity is created.
     */
    static Calendar calendar = null;
    /**
     * Start and end times in the hour-minute code used by HomeWorkUtils.formatHourMinuteCode;
     * updateFields and the time-set listeners write them, and saveLesson stores them unchanged.
     */
    Integer beginTijd = 0, eindTijd = 0;
    /**
     * Read from the HW_PREF_FIX_DATEPICKER_CRASH preference in onCreate and left for the date
     * listener classes, which get this activity.
     */
    boolean fixDatePicker = false;
    HomeworkDbHelper database;
    AdView adView = null;

    private final View.OnClickListener beginTimeClick = new WijzigingStartClickListener(this);

    TimePickerDialog.OnTimeSetListener beginTimeSetListener = new WijzigingStartTimeSetListener(this);

    private final View.OnClickListener endTimeClick = new WijzigingEndClickListener(this);

    TimePickerDialog.OnTimeSetListener endTimeSetListener = new WijzigingEndTimeSetListener(this);

    private final View.OnClickListener dateClick = new WijzigingDateClickListener(this);

    DatePickerDialog.OnDateSetListener dateSetListener = new WijzigingDateSetListener(this);

    /**
     * Returns the subject id of the regular scheduled lesson for the calendar's date and the given
     * hour, or 0 when the schedule has no lesson there. The schedule letter for the date comes
     * from getLessonCodeForDate, so the lookup follows whichever weekly pattern applies on that
     * day.
     */
    private long findLessonId(Calendar calendar, int hourId) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // Month is Calendar's zero-based value, so day 15 of the third month in year Y packs to
        // Y*10000 + 2*100 + 15 = Y*10000 + 215.
        int datum = y * 10000 + m * 100 + d;
        int letter = database.getLessonCodeForDate(this, datum);
        // find a lesson in the rooster
        PeriodCursor lessoncursor = database.getLessonsByRoosterDayUur(datum, letter, hourId);
        long returnid = 0;
        if (lessoncursor.getCount() > 0) {
                    returnid = lessoncursor.getVakId();
        }
        lessoncursor.close();
        return returnid;
    }

    private void applyLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = prefs.getString("HW_PREF_LANGUAGE", "");
        Configuration config = context.getResources().getConfiguration();
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    @SuppressWarnings("deprecation")
	final void updateFields() {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int datum = y * 10000 + m * 100 + d;
        // The selected hour item's rowId is the lesson hour number, 1 to the configured hour
        // count, as built in onCreate.
        WijzigingSpinnerItem hour = ((WijzigingSpinnerItem) hourSpinner.getSelectedItem());
        
        // find a change in the wijzigingen
        PeriodCursor lessoncursor = database.getLessonsByDayRooster(hour.rowId, datum);
        // An existing change for this date and hour takes priority: its subject, contact fields
        // and times fill the form directly.
        if (lessoncursor.getCount() > 0) {
            for (int i = 0; i < subjectSpinner.getCount(); i++) {
                SubjectItem item = (SubjectItem) subjectSpinner.getItemAtPosition(i);
                if (item.id == lessoncursor.getVakId()) {
                    subjectSpinner.setSelection(i);
                    break;
                }
            }
            roomEdit.setText(lessoncursor.getLokaal());
            teacherEdit.setText(lessoncursor.getLeraar());
            emailEdit.setText(lessoncursor.getEmail());
            phoneEdit.setText(lessoncursor.getPhone());
            beginTijd = lessoncursor.getBegin();
            startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(beginTijd));
            eindTijd = lessoncursor.getEinde();
            endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(eindTijd));
            // get info from the rooster to fill in hint for rooster
            PeriodCursor roostercursor = database.getLessonsByRoosterDayUur(datum, database.getLessonCodeForDate(this, datum), hour.rowId);
            // The room from the regular schedule is shown only as a hint, so the user sees the
            // normal room while the text holds the changed one; with no regular lesson the hint is
            // cleared.
            if (roostercursor.getCount() > 0) {
                roomEdit.setHint(roostercursor.getLokaal());

            } else {
                roomEdit.setHint("");
            }
            roostercursor.close();
        } else {
            // Position 0 is the "choose" placeholder with id -1, which stays selected when the
            // regular schedule gives no subject, because findLessonId then returns 0 and no item
            // matches.
            subjectSpinner.setSelection(0);
            
            long vakid = findLessonId(calendar, hour.rowId);
            for (int i = 0; i < subjectSpinner.getCount(); i++) {
                SubjectItem item = (SubjectItem) subjectSpinner.getItemAtPosition(i);
                if (item.id == vakid) {
                    subjectSpinner.setSelection(i);
                    break;
                }
            }
            // room, teacher, email and phone number start empty
            roomEdit.setText("");
            teacherEdit.setText("");
            emailEdit.setText("");
            phoneEdit.setText("");
            
            // With no change stored, times come from the regular lesson when one exists, otherwise
            // from the default start and stop of the lesson hour via getLesuren.
            PeriodCursor roostercursor = database.getLessonsByRoosterDayUur(datum, database.getLessonCodeForDate(this, datum), hour.rowId);
            if (roostercursor.getCount() > 0) {
                beginTijd = roostercursor.getBegin();
                startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(beginTijd));
                eindTijd = roostercursor.getEinde();
                endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(eindTijd));
                roomEdit.setHint(roostercursor.getLokaal());

            } else {
                // use defaults and clear hints
                TimeRangeCursor hourcur = database.getLesuren(hour.rowId);
                beginTijd = hourcur.getStart();
                startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(beginTijd));
                eindTijd = hourcur.getStop();
                endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(eindTijd));
                hourcur.close();
                roomEdit.setHint("");
            }
            
            
            roostercursor.close();
        }
        lessoncursor.close();
    }

    private void saveLesson() {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int datum = y * 10000 + m * 100 + d;
        SubjectItem subject = (SubjectItem) subjectSpinner.getSelectedItem();
        WijzigingSpinnerItem hour = ((WijzigingSpinnerItem) hourSpinner.getSelectedItem());
        long vakid;
        // Id -1 is the placeholder entry, so nothing is saved and the screen stays open after the
        // warning; the message text depends on whether teacher mode is on.
        if (subject.id == -1) {
            Toast
                    .makeText(
                            this,
                            (HuisWerkMain.isDocentMode() ? getString(ResourceIds.geenklasgekozen) : getString(ResourceIds.geenvakgekozen)),
                            Toast.LENGTH_LONG).show();
        } else {
            vakid = subject.id;
        
            PeriodCursor lessoncursor = database.getLessonsByDayRooster(hour.rowId, datum);
            // A change already stored for this date and hour is updated in place, so each date and
            // hour keeps at most one change written from this screen; otherwise a new row is
            // inserted.
            if (lessoncursor.getCount() > 0) {
                database.updateLesson(lessoncursor.getId(), -1, hour.rowId,
                                      beginTijd, eindTijd, vakid, roomEdit.getText().toString(), 
                                      datum, teacherEdit.getText().toString(), emailEdit.getText().toString(),
                                      phoneEdit.getText().toString());
            } else {
                // The first argument is the slot index that HomeWorkUtils.findSlotIndex derives
                // from the packed date; -1 is passed in the second position for both insert and
                // update.
                database.insertLesson(HomeWorkUtils.findSlotIndex(context, datum), -1, hour.rowId,
                                      beginTijd, eindTijd, vakid, roomEdit.getText().toString(),
                                      datum, teacherEdit.getText().toString(), emailEdit.getText().toString(),
                                      phoneEdit.getText().toString());
            }
            lessoncursor.close();
            // Other parts of the app are told to reload the timetable and ringer settings before
            // the activity closes.
            HuisWerkMain.broadcastRefresh(context);
            HuisWerkMain.broadcastRingerRefresh(context);
            finish();
        }
    }

    private void deleteLesson() {
        Integer y = calendar.get(Calendar.YEAR);
        Integer m = calendar.get(Calendar.MONTH);
        Integer d = calendar.get(Calendar.DAY_OF_MONTH);
        Integer datum = y * 10000 + m * 100 + d;
        WijzigingSpinnerItem hour = ((WijzigingSpinnerItem) hourSpinner.getSelectedItem());
        PeriodCursor lessoncursor = database.getLessonsByDayRooster(hour.rowId, datum);
        // Deletes only when a change exists for the selected date and hour, but refreshes and
        // closes the screen either way.
        if (lessoncursor.getCount() > 0) {
            database.deleteRoosterlesById(lessoncursor.getId());
        }
        lessoncursor.close();
        HuisWerkMain.broadcastRefresh(context);
        HuisWerkMain.broadcastRingerRefresh(context);
        finish();
    }

    // fill the spinner for subjects with a dummy item, for selecting vakken
    // with a no value
    public void fillSubjectSpinner() {
        // list of subject items
        List<SubjectItem> elems = new ArrayList<SubjectItem>();
        // insert dummy
        String kies = HuisWerkMain.isDocentMode() ? getString(ResourceIds.kieseenklas) : getString(ResourceIds.kieseenvak);
        // The -1 placeholder always sits at position 0, which updateFields relies on when it
        // resets the selection with setSelection(0).
        elems.add(new SubjectItem(-1, kies, -1));
        // query all subjects
        ShortNameCursor curvakken = database.getSubjects(SortKey.naam);
        for (int i = 0; i < curvakken.getCount(); i++) {
            curvakken.moveToPosition(i);
            TeacherCursor cur = database.getVakinfonewById(curvakken.getId());
            // Colour stays -1 when the subject has no extra info row.
            int vakcolor = -1;
            if (cur.getCount() > 0) {
                vakcolor = cur.getColor();
            }
            cur.close();
            elems.add(new SubjectItem(curvakken.getId(), curvakken.getName(), vakcolor));
        }
        String vaktoev = HuisWerkMain.isDocentMode() ? getString(ResourceIds.klastoevoegen) : getString(ResourceIds.vaktoevoegen);
        // The -2 entry is appended last, after all real subjects, as the "add subject" or "add
        // class" choice, whose handling is left to WijzigingSubjectListener.
        elems.add(new SubjectItem(-2, vaktoev, -1));
        curvakken.close();

        ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(this, LayoutIds.spinner_layout, elems);
        adapter.setDropDownViewResource(LayoutIds.spinner_layout);
        subjectSpinner.setAdapter(adapter);
    }

    /**
     * The deprecated Date constructor takes the year minus 1900 and a zero-based month, which
     * matches Calendar's fields directly, so the button shows the calendar's date in the "EEE dd
     * MMMM yyyy" pattern.
     */
    public void updateDateButton() {
        // Set the date button text
        @SuppressWarnings("deprecation")
		java.util.Date timestamp = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));
        String dateText = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", timestamp);
        dateButton.setText(dateText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the resources to the system locale, so the language
        // chosen in preferences is applied again.
        applyLanguage(context);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the window and views
        // are created.
        HomeWorkUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.editroosterwijziging);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // In the free package the ad is requested 3000 ms after creation by a posted
        // WijzigingAdLoader; otherwise the ad view and its placeholder layout are hidden.
        if (HomeWorkUtils.isNotProPackage(context)) {
        	adView = (AdView) this.findViewById(ViewIds.adView);
        	// Create an ad request.
        	AdRequest request = new AdRequest.Builder().build();
        	new Handler().postDelayed(new WijzigingAdLoader(this, request), 3000L);
        	((RelativeLayout) this.findViewById(ViewIds.fakelayout)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.buypro));
        } else {
        	adView = (AdView) this.findViewById(ViewIds.adView);
        	adView.setVisibility(View.GONE);
        	((RelativeLayout) this.findViewById(ViewIds.fakelayout)).setVisibility(View.GONE);
        }
        applyLanguage(context);
        setTitle(getString(ResourceIds.roostereenmaligwijzigen));

        database = new HomeworkDbHelper(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reset to today; the date from the extras, if any, overwrites it below.
        calendar = Calendar.getInstance();
        TextView lblVak = (TextView) findViewById(ViewIds.lblVak);
        lblVak.setText((HuisWerkMain.isDocentMode() ? getString(ResourceIds.klas) : getString(ResourceIds.vak)));

        scrollView = (ScrollView) findViewById(ViewIds.svMain);
        dateButton = (Button) findViewById(ViewIds.btnDatum);
        dateButton.setOnClickListener(dateClick);

        startTimeButton = (Button) findViewById(ViewIds.btnBeginTijd);
        endTimeButton = (Button) findViewById(ViewIds.btnEindTijd);
        startTimeButton.setOnClickListener(beginTimeClick);
        endTimeButton.setOnClickListener(endTimeClick);
        hourSpinner = (Spinner) findViewById(ViewIds.spnUur);
        subjectSpinner = (Spinner) findViewById(ViewIds.spnVak);
        roomEdit = (EditText) findViewById(ViewIds.txtLokaal);
        teacherEdit = (EditText) findViewById(ViewIds.txtLeraar);
        emailEdit = (EditText) findViewById(ViewIds.txtEmail);
        phoneEdit = (EditText) findViewById(ViewIds.txtTelefoon);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The hour spinner gets one entry per lesson hour, 1 through HW_PREF_NUMHOURS, with 10
        // when the preference is unset.
        Integer hours = prefs.getInt("HW_PREF_NUMHOURS", 10);
        fixDatePicker = prefs.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);
        // Fill the list of hours with the element
        List<WijzigingSpinnerItem> objects = new ArrayList<WijzigingSpinnerItem>();
        for (int i = 1; i <= hours; i++) {
            String naam = HomeWorkUtils.formatLessonNumber(i, false);
            objects.add(new WijzigingSpinnerItem(this, i, getString(ResourceIds.lesuur) + " " + naam));
        }
        // Define an array adapter
        ArrayAdapter<WijzigingSpinnerItem> adapter = new ArrayAdapter<WijzigingSpinnerItem>(this,
                LayoutIds.spinner_layout, objects);
        adapter.setDropDownViewResource(LayoutIds.spinner_layout);
        hourSpinner.setAdapter(adapter);
        hourSpinner.setOnItemSelectedListener(new WijzigingRefreshListener(this));

        fillSubjectSpinner();
        subjectSpinner.setOnItemSelectedListener(new WijzigingSubjectListener(this));

        // Form values are initialised only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            // Initialize from extras
            Bundle extras = getIntent().getExtras();
            id = 0;
            datum = 0;
            uur = 0;
            if (extras != null) {
                id = extras.getInt("_id");
                datum = extras.getInt("_datum");
                uur = extras.getInt("_uur");
            }

            // When editing a stored change, its own date and hour replace whatever _datum and _uur
            // were passed.
            if (id != 0) {
                // look up the change and take its date and hour
                PeriodCursor curw = database.getLessonByIdWithSubject(id.longValue());
                if (curw.getCount() > 0) {
                    datum = curw.getDatum();
                    uur = curw.getUur();
                }
                curw.close();
            }

            // Unpacks the date: for a packed value Y*10000 + 215, m = 215 / 100 = 2 and d = 215 %
            // 100 = 15, which are set straight into Calendar, so month 2 stays zero-based.
            if (datum > 0) {
                int y = datum / 10000;
                int m = (datum % 10000) / 100;
                int d = (datum % 100);
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m);
                calendar.set(Calendar.DAY_OF_MONTH, d);
                updateDateButton();
            } else {
                calendar = Calendar.getInstance();
                updateDateButton();
            }

            // An hour of 0 leaves the spinner on its first entry.
            if (uur > 0) {
                for (int i = 0; i < hourSpinner.getCount(); i++) {
                    WijzigingSpinnerItem hour = (WijzigingSpinnerItem) hourSpinner
                            .getItemAtPosition(i);
                    if (hour.rowId == uur) {
                        hourSpinner.setSelection(i);
                        break;
                    }
                }
            }
            // Runs last, once the date and hour are both set, because it reads both to look up the
            // change or schedule entry.
            updateFields();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new change (id 0) gets a menu without the delete action.
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        if (id == 0) {
            this.getMenuInflater().inflate(MenuIds.menu_edit_no_delete, menu);
        } else {
            this.getMenuInflater().inflate(MenuIds.menu_edit, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Sync is triggered before the database helper is closed.
        DriveSync.triggerSync();
        database.close();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The action bar's up button acts like the back key, closing the screen without
            // saving.
            this.onBackPressed();
        } else if (itemId == ViewIds.action_edit_save) {
            saveLesson();
        } else if (itemId == ViewIds.action_edit_delete) {
            deleteLesson();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
    	super.onPause();
    	if (adView != null) { 
    		adView.pause();
    	}
    }

    @Override
    public void onResume() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
    	// When the background option is on, the user's colour preference is used, with this
    	// default when it is unset; when off, the scroll view background is set to 0.
    	int bg = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
    	if (useBackground) {
    		scrollView.setBackgroundColor(bg);
    	} else {
    		scrollView.setBackgroundColor(0);
    	}
    	
    	// An existing change cannot be moved to another date or hour, because save and delete look
    	// up the change by the selected date and hour.
    	if (id != 0) { 
    		hourSpinner.setEnabled(false);
    		dateButton.setEnabled(false);
    	}
    	if (adView != null) { 
    		adView.resume();
    	}
    	super.onResume();
    }
}
