/*
 * Edits one lesson slot of a timetable, given by schedule id, week, day and lesson hour in the
 * extras. onCreate builds the day, hour and subject spinners, then restoreSelections positions
 * them and loads the slot's times and lesson details from HomeworkDbHelper. saveLesson and
 * deleteLesson act on the lesson found for the slot, send refresh broadcasts through HuisWerkMain
 * and close the screen. The slot values live in static fields shared with the time and spinner
 * listener objects, and every lesson lookup turns week and day into one day number with day +
 * (week - 1) * 7.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditRoosterUur extends ActionBarActivity
{
	/**
	 * Slot coordinates and times; static, so they survive recreation, when onCreate skips reading
	 * the extras.
	 */
	private static int week = 0;
	static int day = 0;
	static int hour = 0;
	static int startTime = 0;
	static int endTime = 0;
	private static int rotating = 0;
	/**
	 * Timetable record the lesson belongs to; -1 until set from the "_roosterid" extra.
	 */
	private static int scheduleId = -1;

	private static ScrollView scrollView;

	static Button startTimeButton;
	static Button endTimeButton;
	static Spinner daySpinner;
	static Spinner hourSpinner;
	static Spinner subjectSpinner;
	private static EditText roomEdit;
	static EditText teacherEdit;
	static EditText emailEdit;
	static EditText phoneEdit;

	private static Context currentContext;

	HomeworkDbHelper database;

	/**
	 * Applies the language from HW_PREF_LANGUAGE to the context's resources and the default
	 * Locale, leaving the device language when the preference is empty; called from onCreate and
	 * again after configuration changes.
	 */
	private void applyLanguage(Context context)
	{
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String lang = myPrefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();

		if (lang.length() > 0)
		{
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Takes start and end time from the lesson already in the slot; if there is none, from the
	 * default period times stored for this lesson hour. When neither exists, the time fields and
	 * button texts keep their current values.
	 */
	final void loadTimes()
	{
		// Lessons are stored per day number counted over all weeks of the timetable
		PeriodCursor lesson = database.getLessonsByDayUur(scheduleId, day + (week - 1) * 7, hour);

		if (lesson.getCount() > 0)
		{
			startTime = lesson.getBegin();
			startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(startTime));
			endTime = lesson.getEinde();
			endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(endTime));
		}
		else
		{
			TimeRangeCursor lesuur = database.getLesuren(hour);
			
			if (lesuur.getCount() > 0)
			{
				startTime = lesuur.getStart();
				startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(startTime));
				endTime = lesuur.getStop();
				endTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(endTime));
			}
			lesuur.close();
		}
		lesson.close();
		
	}
	
	private final View.OnClickListener startTimeClickListener = new UurStartClickListener(this);

	TimePickerDialog.OnTimeSetListener startTimeSetListener = new UurStartTimeSetListener(this);

	private final View.OnClickListener endTimeClickListener = new UurEndClickListener(this);

	TimePickerDialog.OnTimeSetListener endTimeSetListener = new UurEndTimeSetListener(this);

	/**
	 * Spinner positions are the value minus one because both lists number their items from 1, so
	 * hour 3 selects position 2. A value of 0 means none was passed and the spinner stays on its
	 * first item.
	 */
	private void restoreSelections()
	{
		if (day > 0)
			daySpinner.setSelection(day - 1);

		if (hour > 0)
			hourSpinner.setSelection(hour - 1);

		loadTimes();
		loadLesson();
	}

	/**
	 * Selects the lesson's subject by id and fills room, teacher, email and phone; an empty slot
	 * resets the subject to the placeholder at position 0 and clears those fields.
	 */
	private void loadLesson()
	{
		// Example: week 2, day 3 gives day number 3 + 7 = 10; week 1 leaves the day unchanged.
		PeriodCursor lesson = database.getLessonsByDayUur(scheduleId, day + (week - 1) * 7, hour);

		if (lesson.getCount() > 0)
		{
			for (int i = 0; i < subjectSpinner.getCount(); i++)
			{
				SubjectItem subjectItem = (SubjectItem) subjectSpinner.getItemAtPosition(i);
				if (subjectItem.id == lesson.getVakId())
				{
					subjectSpinner.setSelection(i);
					break;
				}
			}
				
			roomEdit.setText(lesson.getLokaal());
			teacherEdit.setText(lesson.getLeraar());
			emailEdit.setText(lesson.getEmail());
			phoneEdit.setText(lesson.getPhone());
			startTime = lesson.getBegin();
			startTimeButton.setText(HomeWorkUtils.formatHourMinuteCode(startTime));
		}
		else
		{
			subjectSpinner.setSelection(0);
			roomEdit.setText("");
			teacherEdit.setText("");
			emailEdit.setText("");
			phoneEdit.setText("");
		}
		lesson.close();
	}

	/**
	 * Day and hour are read back from the spinners as position + 1, so the lesson is saved under
	 * the slot shown, which may differ from the one opened. Subject ids of 0 or below are the
	 * placeholder (-1) or the add entry (-2); they only show a toast and leave the screen open.
	 * Otherwise the slot's existing lesson is updated or a new one inserted, the refresh
	 * broadcasts go out and the screen closes.
	 */
	private void saveLesson()
	{
		SubjectItem subjectItem = (SubjectItem) subjectSpinner.getSelectedItem();

		day = daySpinner.getSelectedItemPosition() + 1;
		hour = hourSpinner.getSelectedItemPosition() + 1;
	
		if (subjectItem.id <= 0)
			Toast.makeText(this, HuisWerkMain.isDocentMode() ? getString(ResourceIds.geenklasgekozen) : getString(ResourceIds.geenvakgekozen), Toast.LENGTH_LONG).show();
		else
		{
			PeriodCursor lesson = database.getLessonsByDayUur(scheduleId, day + (week - 1) * 7, hour);

			if (lesson.getCount() > 0)
			{
				database.updateLesson(lesson.getId(), day + (week - 1) * 7, hour, startTime, endTime, subjectItem.id, roomEdit.getText().toString(), 0, teacherEdit.getText().toString(), emailEdit.getText().toString(), phoneEdit.getText().toString());
			}
			else
			{
				database.insertLesson(scheduleId, day + (week - 1) * 7, hour, startTime, endTime, subjectItem.id, roomEdit.getText().toString(), 0, teacherEdit.getText().toString(), emailEdit.getText().toString(), phoneEdit.getText().toString());
			}
			lesson.close();

			HuisWerkMain.broadcastRefresh(currentContext);
			HuisWerkMain.broadcastRingerRefresh(currentContext);

			finish();
		}
	}

	/**
	 * Uses the day and hour fields as they stand rather than reading the spinners as saveLesson
	 * does; an empty slot deletes nothing, but the broadcasts are still sent and the screen
	 * closes.
	 */
	private void deleteLesson()
	{
		PeriodCursor lesson = database.getLessonsByDayUur(scheduleId, day + (week - 1) * 7, hour);

		if (lesson.getCount() > 0)
			database.deleteRooster(lesson.getId());
		lesson.close();

		HuisWerkMain.broadcastRefresh(currentContext);
		HuisWerkMain.broadcastRingerRefresh(currentContext);

		finish();
	}

	/**
	 * Builds the list as the placeholder (-1), every subject sorted by name, then an add entry
	 * (-2). Each subject's color comes from a separate lookup by subject id, with -1 when none is
	 * stored.
	 */
	public void fillSubjects()
	{
		List<SubjectItem> subjectList = new ArrayList<SubjectItem>();

		// Docent mode switches the labels from subject wording to class wording.
		String kiesvak = HuisWerkMain.isDocentMode() ? getString(ResourceIds.kieseenklas) : getString(ResourceIds.kieseenvak);
		subjectList.add(new SubjectItem(-1, kiesvak, -1));
		
		ShortNameCursor subjectCursor = database.getSubjects(SortKey.naam);

		for (int i = 0; i < subjectCursor.getCount(); i++)
		{
			subjectCursor.moveToPosition(i);
			TeacherCursor teacherCursor = database.getVakinfonewById(subjectCursor.getId());
			int color;
			if (teacherCursor.getCount() > 0)
				color = teacherCursor.getColor();
			else
				color = -1;
			// Closed inside the loop, so only one per-subject cursor is open at a time.
			teacherCursor.close();
			subjectList.add(new SubjectItem(subjectCursor.getId(), subjectCursor.getName(), color));
		}

		String vaktoe = HuisWerkMain.isDocentMode() ? getString(ResourceIds.klastoevoegen) : getString(ResourceIds.vaktoevoegen);
		subjectList.add(new SubjectItem(-2, vaktoe, -1));

		subjectCursor.close();

		ColorSpinnerAdapter subjectAdapter = new ColorSpinnerAdapter(this, LayoutIds.spinner_layout, subjectList);
		subjectAdapter.setDropDownViewResource(LayoutIds.spinner_layout);
		subjectSpinner.setAdapter(subjectAdapter);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyLanguage(currentContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.editroosteruur);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		currentContext = this;
		applyLanguage(currentContext);

		setTitle(getString(ResourceIds.roosterwijzigen));

		database = new HomeworkDbHelper(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TextView lblVak = (TextView) findViewById(ViewIds.lblVak);
		lblVak.setText(HuisWerkMain.isDocentMode() ? getString(ResourceIds.klas) : getString(ResourceIds.vak));
		
		scrollView = (ScrollView) findViewById(ViewIds.svMain);
		daySpinner = (Spinner) findViewById(ViewIds.spnDag);
		hourSpinner = (Spinner) findViewById(ViewIds.spnUur);
		subjectSpinner = (Spinner) findViewById(ViewIds.spnVak);
		roomEdit = (EditText) findViewById(ViewIds.txtLokaal);
		teacherEdit = (EditText) findViewById(ViewIds.txtLeraar);
		emailEdit = (EditText) findViewById(ViewIds.txtEmail);
		phoneEdit = (EditText) findViewById(ViewIds.txtTelefoon);
		startTimeButton = (Button) findViewById(ViewIds.btnBeginTijd);
		endTimeButton = (Button) findViewById(ViewIds.btnEindTijd);

		startTimeButton.setOnClickListener(startTimeClickListener);
		endTimeButton.setOnClickListener(endTimeClickListener);

		// Slot values are reset and read from the extras only on a fresh start; missing extras
		// leave week, day and hour at 0.
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();

			week = 0;
			day = 0;
			hour = 0;
			startTime = 0;
			endTime = 0;
			rotating = 0;

			if (extras != null)
			{
				week = extras.getInt("_week");
				day = extras.getInt("_dag");
				hour = extras.getInt("_uur");
				rotating = extras.getInt("_rotating");
				scheduleId = extras.getInt("_roosterid");
			}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Number of lesson hours offered in the hour spinner; 10 when the preference is unset.
		Integer numHours = prefs.getInt("HW_PREF_NUMHOURS", 10);
		
		// Day count for rotating timetables, taken from the schedule record's rotation setting, or
		// 8 if no record is found.
		int numHours2 = 8;
		ScheduleSettingsCursor rooster = database.getRoosternaam(scheduleId);
		if (rooster.getCount() > 0)
			numHours2 = rooster.getDagenroterend();
		rooster.close();
		
		List<UurSpinnerItem> dayList = new ArrayList<UurSpinnerItem>();
		// A rotating timetable lists numbered days 1 to numHours2; otherwise the seven weekdays
		// are listed with ids 1 to 7.
		if (rotating > 0)
			for (int i = 1; i <= numHours2; i++)
				dayList.add(new UurSpinnerItem(this, i, new StringBuilder(String.format("%s", getString(ResourceIds.dag))).append(String.format(": %d", i)).toString()));
		else
		{
			dayList.add(new UurSpinnerItem(this, 1, HomeWorkUtils.getWeekdayOfDay(1)));
			dayList.add(new UurSpinnerItem(this, 2, HomeWorkUtils.getWeekdayOfDay(2)));
			dayList.add(new UurSpinnerItem(this, 3, HomeWorkUtils.getWeekdayOfDay(3)));
			dayList.add(new UurSpinnerItem(this, 4, HomeWorkUtils.getWeekdayOfDay(4)));
			dayList.add(new UurSpinnerItem(this, 5, HomeWorkUtils.getWeekdayOfDay(5)));
			dayList.add(new UurSpinnerItem(this, 6, HomeWorkUtils.getWeekdayOfDay(6)));
			dayList.add(new UurSpinnerItem(this, 7, HomeWorkUtils.getWeekdayOfDay(7)));
		}
		
		ArrayAdapter<UurSpinnerItem> dayAdapter = new ArrayAdapter<UurSpinnerItem>(this, LayoutIds.spinner_layout, dayList);
		dayAdapter.setDropDownViewResource(LayoutIds.spinner_layout);
		daySpinner.setAdapter(dayAdapter);
		daySpinner.setOnItemSelectedListener(new UurStartWeekListener(this));

		List<UurSpinnerItem> hourList = new ArrayList<UurSpinnerItem>();
		String leshr;

		// Hour items get ids 1 to numHours, matching the hour - 1 positioning in
		// restoreSelections.
		for (int i = 1; i <= numHours; i++)
		{
			leshr = HomeWorkUtils.formatLessonNumber(i, false);
			hourList.add(new UurSpinnerItem(this, i, new StringBuilder(String.format("%s", getString(ResourceIds.lesuur))).append(" ").append(leshr).toString()));
		}
		
		ArrayAdapter<UurSpinnerItem> hourAdapter = new ArrayAdapter<UurSpinnerItem>(this, LayoutIds.spinner_layout, hourList);
		hourAdapter.setDropDownViewResource(LayoutIds.spinner_layout);
		hourSpinner.setAdapter(hourAdapter);
		hourSpinner.setOnItemSelectedListener(new UurEndWeekListener(this));

		// Subjects must be loaded before restoreSelections below, because loadLesson looks up the
		// lesson's subject id in this adapter.
		fillSubjects();
		subjectSpinner.setOnItemSelectedListener(new UurSubjectListener(this));

		if (savedInstanceState == null)
		{
			getIntent().getExtras();
			restoreSelections();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// The delete action is offered only when the schedule id is not 0.
		if (scheduleId != 0)
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(MenuIds.menu_edit, menu);
		}
		else
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(MenuIds.menu_edit_no_delete, menu);
		}

		return true;
	}

	@Override
	public void onDestroy()
	{
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
			this.onBackPressed();
		else if (itemId == ViewIds.action_edit_save)
			saveLesson();
		else if (itemId == ViewIds.action_edit_delete)
			deleteLesson();
		else
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// The background comes from preferences on every resume: the stored color when enabled,
		// else transparent.
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		boolean useBackground = myPrefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = myPrefs.getInt("HW_PREF_BACKGROUND", -3355529);

		if (useBackground)
			scrollView.setBackgroundColor(backgroundColor);
		else
			scrollView.setBackgroundColor(Color.TRANSPARENT);

		// The adapter is rebuilt on each resume so subjects added in the meantime appear. A new
		// adapter starts at position 0, so the subject chosen before must be selected again.
		long chosenSubjectId = ((SubjectItem) subjectSpinner.getSelectedItem()).id;
		fillSubjects();
		// The placeholder and add entries (ids -1 and -2) are not restored, so the spinner stays
		// at position 0.
		if (chosenSubjectId > 0)
			for (int i = 0; i < subjectSpinner.getCount(); i++)
				if (((SubjectItem) subjectSpinner.getItemAtPosition(i)).id == chosenSubjectId)
				{
					subjectSpinner.setSelection(i);
					break;
				}
		
		super.onResume();
	}
}
