/*
 * Lets the user create or edit one timetable record: its name, dates, timetable type, rotation day
 * count, order text, holiday flag and priority. onCreate builds the views and both spinners, then,
 * on a fresh start, loads the record named by the "_id" extra or fills defaults into static
 * fields. onResume copies those fields into the date buttons and spinners. Listener objects built
 * with this activity share the same static fields, and saveRooster writes them through
 * HomeworkDbHelper and closes the screen. Loading is skipped when a saved state exists, so the
 * static fields carry the edited values across recreation.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditRooster extends ActionBarActivity
{
	/**
	 * Id of the record being edited; 0 means a new record. Being static, it outlives recreation,
	 * when onCreate does not read the extras again.
	 */
	private static int recordId = 0;
	private static ScrollView scrollView;
	private static EditText nameEdit;
	static EditText orderEdit;
	private static EditText priorityEdit;
	static TextView orderLabel;
	static TextView holidayLabel;
	static TextView rotatingLabel;
	static Button startDateButton;
	static Button endDateButton;
	static Spinner typeSpinner;
	static Spinner rotationSpinner;
	static CheckBox holidayCheckBox;
	private HomeworkDbHelper database;
	private static Context currentContext;

	/**
	 * Value read from the record's getActive and passed back unchanged on update; inserts pass 0
	 * instead.
	 */
	private static int sortOrder = 0;

	/**
	 * Form state shared with the listener objects that receive this activity; onResume copies
	 * typeValue, rotationValue and both dates back into the widgets.
	 */
	static int typeValue = 0;
	static int rotationValue = 0;
	static int startDate = 0;
	static int endDate = 0;
	static String orderText = "";
	boolean fixDatePickerCrash = false;

	static InputFilter nameFilter = null;
	static InputFilter orderFilter = null;
	static InputFilter holidayFilter = null;
	static InputFilter rotatingFilter = null;
	private static InputFilter priorityFilter = null;
	static ProgressDialog progressDialog;

	/**
	 * Applies the language stored under HW_PREF_LANGUAGE to the context's resources and the
	 * default Locale; an empty preference leaves the device language in place. It runs in onCreate
	 * before views get their text, and again on configuration changes, which would otherwise bring
	 * back the system language.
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
	 * Each listener gets this activity so it can reach its fields; the click listeners are
	 * attached to the two date buttons in onCreate.
	 */
	private final View.OnClickListener startDateClickListener = new StartDatePickClickListener(this);

	DatePickerDialog.OnDateSetListener startDateSetListener = new StartDateSetListener(this);

	private final View.OnClickListener endDateClickListener = new EndDatePickClickListener(this);

	DatePickerDialog.OnDateSetListener endDateSetListener = new EndDateSetListenerRooster(this);

	/**
	 * Writes the form and closes the screen. An empty priority returns early and leaves the screen
	 * open, since parsing an empty string would throw. A positive recordId updates that record
	 * with its stored sortOrder; otherwise a new record is inserted.
	 */
	private void saveRooster()
	{
		int holiday = 0;

		// The holiday flag is stored as 1 when checked, else 0.
		if (holidayCheckBox.isChecked())
			holiday = 1;
		
		String prioText = priorityEdit.getText().toString();
		if (prioText.length() == 0)
			return;

		int prio = Integer.parseInt(prioText);
		
		if (recordId > 0)
			database.updateRoosternaam(recordId, nameEdit.getText().toString(), startDate, endDate, typeValue, orderEdit.getText().toString(), holiday, rotationValue, sortOrder, prio);
		else
			database.insertRoosternaam(nameEdit.getText().toString(), startDate, endDate, typeValue, orderEdit.getText().toString(), holiday, rotationValue, 0, prio);

		finish();
	}

	private Handler updateHandler = new DismissHandler(this);

	/**
	 * Must run before priorityEdit.setFilters in onCreate, because the filter fields stay null
	 * until it does.
	 */
	private void initFilters()
	{
		nameFilter = new MonthFirstDigitFilter(this);
		orderFilter = new DayFirstDigitFilter(this);
		holidayFilter = new QuarterDigitFilter(this);
		rotatingFilter = new DigitOnlyFilter(this);
		priorityFilter = new NonZeroDigitFilter(this);
	}

	/**
	 * Matches by item id, not position: ids 1 to 10 sit at positions 0 to 9, so a rotationValue of
	 * 8 selects position 7. With no matching id the selection is left unchanged.
	 */
	public void selectRotation()
	{
		for (int i = 0; i < rotationSpinner.getCount(); i++)
		{
			RoosterItem rotationItem = (RoosterItem) rotationSpinner.getItemAtPosition(i);
			if (rotationItem.id == rotationValue)
			{
				rotationSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Matches by id because type ids are not in list order: the rotating entry has id 2 but sits
	 * last, so a typeValue of 2 selects position 5.
	 */
	public void selectType()
	{
		for (int i = 0; i < typeSpinner.getCount(); i++)
		{
			TypeItem typeItem = (TypeItem) typeSpinner.getItemAtPosition(i);
			if (typeItem.id == typeValue)
			{
				typeSpinner.setSelection(i);
				break;
			}
		}
	}
	
	public void updateDateButtons()
	{
		startDateButton.setText(HomeWorkUtils.formatDateWithYear(startDate));
		endDateButton.setText(HomeWorkUtils.formatDateWithYear(endDate));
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
		// The theme is applied before super.onCreate and setContentView so the views are created
		// with it; the action bar color is applied once the bar exists.
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.editrooster);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		currentContext = this;
		applyLanguage(currentContext);

		database = new HomeworkDbHelper(this);

		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fixDatePickerCrash = myPrefs.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);
 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		scrollView = (ScrollView) findViewById(ViewIds.svMain);

		initFilters();
		
		nameEdit = (EditText) findViewById(ViewIds.txtNaam);
		
		orderEdit = (EditText) findViewById(ViewIds.txtVolgorde);

		holidayCheckBox = (CheckBox) findViewById(ViewIds.checkVakantie);

		priorityEdit = (EditText) findViewById(ViewIds.txtPrio);
		priorityEdit.setFilters(new InputFilter[] {priorityFilter});
		
		orderLabel = (TextView) findViewById(ViewIds.lblVolgorde);
		
		holidayLabel = (TextView) findViewById(ViewIds.lblVakantie);
		
		rotatingLabel = (TextView) findViewById(ViewIds.lblRoterend);

		startDateButton = (Button) findViewById(ViewIds.btnRoosterBegin);
		startDateButton.setOnClickListener(startDateClickListener);

		endDateButton = (Button) findViewById(ViewIds.btnRoosterEinde);
		endDateButton.setOnClickListener(endDateClickListener);

		typeSpinner = (Spinner) findViewById(ViewIds.spnType);

		// The ids are what gets stored; the list order only controls how the entries are shown.
		List<TypeItem> typeList = new ArrayList<TypeItem>();
		typeList.add(new TypeItem(this, 0, getString(ResourceIds.timetable1week)));
		typeList.add(new TypeItem(this, 1, getString(ResourceIds.timetable2week)));
		typeList.add(new TypeItem(this, 3, getString(ResourceIds.timetable3week)));
		typeList.add(new TypeItem(this, 4, getString(ResourceIds.timetable4week)));
		typeList.add(new TypeItem(this, 5, getString(ResourceIds.timetable10week)));
		typeList.add(new TypeItem(this, 2, getString(ResourceIds.timetablerotating)));

		ArrayAdapter<TypeItem> typeAdapter = new ArrayAdapter<TypeItem>(this, LayoutIds.spinner_layout, typeList);
		typeAdapter.setDropDownViewResource(LayoutIds.spinner_layout);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new RoosterTypeListener(this));

		rotationSpinner = (Spinner) findViewById(ViewIds.spnRoterend);

		List<RoosterItem> rotationList = new ArrayList<RoosterItem>();
		rotationList.add(new RoosterItem(this, 1, "1"));
		rotationList.add(new RoosterItem(this, 2, "2"));
		rotationList.add(new RoosterItem(this, 3, "3"));
		rotationList.add(new RoosterItem(this, 4, "4"));
		rotationList.add(new RoosterItem(this, 5, "5"));
		rotationList.add(new RoosterItem(this, 6, "6"));
		rotationList.add(new RoosterItem(this, 7, "7"));
		rotationList.add(new RoosterItem(this, 8, "8"));
		rotationList.add(new RoosterItem(this, 9, "9"));
		rotationList.add(new RoosterItem(this, 10, "10"));

		ArrayAdapter<RoosterItem> rotationAdapter = new ArrayAdapter<RoosterItem>(this, LayoutIds.spinner_layout, rotationList);
		rotationAdapter.setDropDownViewResource(LayoutIds.spinner_layout);
		rotationSpinner.setAdapter(rotationAdapter);
		rotationSpinner.setOnItemSelectedListener(new ClassSelectedListener(this));
		
		// Only a fresh start loads data; on recreation the static fields still hold the edited
		// values and onResume shows them.
		if (savedInstanceState == null)
		{
			Bundle extras = getIntent().getExtras();
  
			recordId = 0;
			
			// Without extras the id stays 0 and the screen opens as a new record.
			if (extras != null)
				recordId = extras.getInt("_id");

			if (recordId > 0)
			{
				ScheduleSettingsCursor rooster = database.getRoosternaam(recordId);
				
				nameEdit.setText(rooster.getNaam());
				
				sortOrder = rooster.getActive();
				
				startDate = rooster.getRoosterbegin();
				endDate = rooster.getRoostereinde();
				
				// The priority is shown as a decimal string so saveRooster can parse it back.
				priorityEdit.setText(String.format("%d", rooster.getPrio()));

				typeValue = rooster.getType();
				rotationValue = rooster.getDagenroterend();
				
				orderText = rooster.getVolgorde();
				orderEdit.setText(orderText);
				
				// Any stored value above 0 counts as checked.
				holidayCheckBox.setChecked(rooster.getNegeervakantie() > 0);
				
				// The cursor is closed only after all its values are copied out.
				rooster.close();
			}
			else
			{
				// Defaults for a new record: the first type entry (id 0), priority 9, 8 rotation
				// days and order text "12".
				startDate = 20150701;
				endDate = 20160631;

				typeValue = 0;
				priorityEdit.setText("9");
				rotationValue = 8;
				
				orderText = "12";
				orderEdit.setText(orderText);

				holidayCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.menu_edit_no_delete, menu);

		return true;
	}

	@Override
	public void onDestroy()
	{
		// Closes the helper opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for the handled items; any other id goes to the superclass.
		boolean result = true;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
			this.onBackPressed();
		else if (itemId == ViewIds.action_edit_save)
			saveRooster();
		else
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * The background is read from preferences on every resume, so a change made elsewhere shows on
	 * return; the widgets are then synced with the static fields that onCreate or the listeners
	 * may have changed.
	 */
	@Override
	public void onResume()
	{
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		boolean useBackground = myPrefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = myPrefs.getInt("HW_PREF_BACKGROUND", -3355529);

		if (useBackground)
			scrollView.setBackgroundColor(backgroundColor);
		else
			scrollView.setBackgroundColor(Color.TRANSPARENT);

		updateDateButtons();
		selectType();
		selectRotation();
		
		super.onResume();
	}
}
