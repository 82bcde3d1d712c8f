/*
 * Screen for adding or editing one grade. It fills a grade-set spinner and a subject spinner from
 * HomeworkDbHelper and preselects them from the current grade set, the intent extras or a stored
 * grade. The user then picks a date and types the grade, weight factor and description. save
 * checks and encodes these values, inserts a new row when itemId is 0 or updates the existing one,
 * and then closes the activity. The date lives in calendar and is stored as year*10000 + month
 * index*100 + day; grades and factors are stored in hundredths.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditCijfer extends ActionBarActivity {
	private Context context;

	private ScrollView scrollView;

	private HomeworkDbHelper database;

	/**
	 * 0 means a new grade; any other id makes save update that row and makes the options menu
	 * offer delete.
	 */
	private long itemId = 0;
	private String description = "";
	/**
	 * Encoded date taken from the extras or the stored grade, in the same form that save writes; 0
	 * means today is used.
	 */
	private int date = 0;
	private int vakId = 0;
	private int setId = 0;

	Calendar calendar = null;
	Button dateButton;
	/**
	 * Set from a preference; true selects the date picker built with a theme argument instead of
	 * the plain one.
	 */
	boolean fixDatePickerCrash = false;

	private EditText cijferEdit;
	private EditText factorEdit;
	private EditText descriptionEdit;

	private Spinner setSpinner;
	private Spinner vakSpinner;
	
	/**
	 * An empty language preference leaves the locale alone; otherwise the default locale and this
	 * context's resource configuration are switched, so later getString calls use that language.
	 */
	private void applyLanguage(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		String locale = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = ctx.getResources().getConfiguration();

		if (locale.length() > 0) {
			Locale loc = new Locale(locale);
			Locale.setDefault(loc);
			config.locale = loc;
			ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
		}
	}

	private void save() {
		ListEntry gradeSet = (ListEntry)setSpinner.getSelectedItem();
		SubjectItem vak = (SubjectItem)vakSpinner.getSelectedItem();

		Integer dateVal;
		double cijfer = 0;
		double factor = 0;

		// The first subject entry is the placeholder with id -1 built in loadSubjects, so leaving
		// the spinner untouched ends here.
		if (vak.id <= 0) {
			Toast.makeText(this, getString(ResourceIds.geenvakgekozen), Toast.LENGTH_LONG).show();
		}
		else {

			// Calendar.MONTH is zero-based and is stored that way: month index 11 and day 31 add
			// 1131 to year*10000. onCreate decodes the same form.
			dateVal = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);

			// A row is written only when both grade and factor are non-empty and not a lone ".";
			// otherwise the method returns and the screen stays open.
			Integer cijferN = 0;
			if (cijferEdit.getText().toString().length() > 0) {
				// Commas become dots, so both decimal separators parse.
				String cijferS = cijferEdit.getText().toString().replaceAll(",", ".");
				if (!cijferS.equalsIgnoreCase(".")) {
					try {
						// Unparsable input shows the parse error and saves nothing.
						cijfer = Float.parseFloat(cijferS);
					}
					catch (Throwable th) {
						Toast.makeText(this, th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
						return;
					}
					// The value is scaled to hundredths: 7.5 gives 7500, then 7501, then 750.
					// Widening the float to double can fall just short, so 6.7 gives 6699.9998,
					// which truncates to 6699; adding 1 before dividing by 10 still yields 670.
					cijferN = Integer.valueOf((int)(cijfer * 1000));
					cijferN += 1;
					cijferN = cijferN / 10;

					Integer factorN = 0;
					if (factorEdit.getText().toString().length() > 0) {
						String factorS = factorEdit.getText().toString().replaceAll(",", ".");
						if (!factorS.equalsIgnoreCase(".")) {
							try {
								factor = Float.valueOf(factorS);
							}
							catch (Throwable th) {
								Toast.makeText(this, th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
								return;
							}
							factorN = Integer.valueOf((int)(factor * 1000));
							factorN += 1;
							factorN = factorN / 10;

							if (itemId == 0) {
								database.insertCijfer(gradeSet.id, vak.id, descriptionEdit.getText().toString(), dateVal, cijferN, factorN);
								// A new grade also makes its set the current one, and onCreate
								// reads that back to preselect the set the next time.
								HomeWorkUtils.setCurrentGradeSet(context, (int)gradeSet.id);
							}
							else {
								database.updateCijfer(itemId, gradeSet.id, vak.id, descriptionEdit.getText().toString(), dateVal, cijferN, factorN);
							}
							finish();
						}
					}
				}
			}
		}
	}

	private void delete() {
		database.deleteCijfer(itemId);
		finish();
	}

	private final View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!fixDatePickerCrash) {
				// The calendar's month is zero-based, the same form DatePickerDialog takes and
				// returns to dateSetListener.
				DatePickerDialog d = new DatePickerDialog(EditCijfer.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				d.show();
			}
			else {
				DatePickerDialog d = new DatePickerDialog(EditCijfer.this, 0, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				d.show();			}
		}
	};

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()  {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);            
			updateDateButton();
		}
	};

	/**
	 * Each cursor row becomes a ListEntry with its id and name, in cursor order, and nothing is
	 * preselected here.
	 */
	public void loadSets() {
		List<ListEntry> items = new ArrayList<ListEntry>();

		IdNameCursor cursor = database.getCijfersets();
		for (int pos = 0; pos < cursor.getCount(); pos++) {
			cursor.moveToPosition(pos);
			ListEntry item = new ListEntry(cursor.getId(), cursor.getName());
			items.add(item);
		}
		cursor.close();

		ItemArrayAdapter adapter = new ItemArrayAdapter(this, LayoutIds.spinner_layout, items);
		adapter.setDropDownViewResource(LayoutIds.spinner_layout);
		setSpinner.setAdapter(adapter);
	}

	/**
	 * The first entry is a placeholder with id -1 whose text depends on teacher mode. Each subject
	 * then gets the color from its info row, or -1 when it has none.
	 */
	public void loadSubjects() {
		Integer nextColor = -1;

		List<SubjectItem> items = new ArrayList<SubjectItem>();

		String kiesVak;
		if (HuisWerkMain.isDocentMode()) {
			kiesVak = getString(ResourceIds.kieseenklas);
		}
		else {
			kiesVak = getString(ResourceIds.kieseenvak);
		}
		SubjectItem item = new SubjectItem(-1, kiesVak, -1);
		items.add(item);

		ShortNameCursor cursor = database.getSubjects(SortKey.naam);

		for (int pos = 0; pos < cursor.getCount(); pos++) {
			cursor.moveToPosition(pos);
			TeacherCursor vakinfo = database.getVakinfonewById(cursor.getId());
			nextColor = (vakinfo.getCount() > 0 ? vakinfo.getColor() : -1);
			vakinfo.close();
			item = new SubjectItem(cursor.getId(), cursor.getName(), nextColor);
			items.add(item);
		}
		cursor.close();

		ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(this, LayoutIds.spinner_layout, items);
		adapter.setDropDownViewResource(LayoutIds.spinner_layout);
		vakSpinner.setAdapter(adapter);
	}

	public void updateDateButton() {
		// This Date constructor takes years since 1900 and a zero-based month, hence the
		// subtraction.
		String dateStr = HomeWorkUtils.formatDateWithPattern(" dd MMMM yyyy", new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
		dateButton.setText(dateStr);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLanguage(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtils.applyTheme(this);
		super.onCreate(savedInstanceState);

		HomeWorkUtils.applyActionBarColor(this);
		setContentView(LayoutIds.editcijfer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		context = this;
		applyLanguage(context);

		setTitle(getString(ResourceIds.editcijfer));

		database = new HomeworkDbHelper(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fixDatePickerCrash = prefs.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		calendar = Calendar.getInstance();

		scrollView = (ScrollView) findViewById(ViewIds.svMain);

		setSpinner = (Spinner)findViewById(ViewIds.spnSet);
		vakSpinner = (Spinner)findViewById(ViewIds.spnVak);

		dateButton = (Button)findViewById(ViewIds.btnDatum);
		cijferEdit = (EditText)findViewById(ViewIds.txtCijfer);
		factorEdit = (EditText)findViewById(ViewIds.txtFactor);
		descriptionEdit = (EditText)findViewById(ViewIds.txtOmschrijving);

		dateButton.setOnClickListener(dateClickListener);

		// Both spinners are loaded before any selection below, because every selection searches
		// the spinner items by id.
		loadSets();
		// The current grade set is the fallback; a non-zero _setid extra or the stored grade's set
		// replaces it.
		setId = HomeWorkUtils.getCurrentGradeSet(context);

		loadSubjects();

		// On a fresh start values come from the extras or the database; on recreation only the
		// item id and the date are restored here.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();		

			// löschen
			itemId = 0;		
			date = 0;
			vakId = 0;
			description = "";

			if(extras != null) {
				itemId = extras.getInt("_id");
				int extraSetId = extras.getInt("_setid");
				if (extraSetId != 0) {
					setId = extraSetId;
				}
				vakId = extras.getInt("_vakid"); 
				date = extras.getInt("_datum");
				description = extras.getString("_omschrijving");
			}

			if (itemId != 0) {
				GradeSetCursor data=database.getCijfer(itemId);
				if (data.getCount() > 0) {
					setId = (int) data.getSetId();
					vakId = (int) data.getVakId();
					// Searches for the position whose subject id matches; when none does, the
					// selection is left as it is.
					for (int pos = 0; pos < vakSpinner.getCount(); pos++) {
						if (((SubjectItem)vakSpinner.getItemAtPosition(pos)).id == vakId) {
							vakSpinner.setSelection(pos);
							break;
						}
					}
					date = data.getDatum();
					descriptionEdit.setText(data.getDescription());
					cijferEdit.setText(HomeWorkUtils.formatDecimalGrade(data.getCijfer()));
					factorEdit.setText(HomeWorkUtils.formatDecimalGrade(data.getFactor()));
				}
				data.close();
			}
			else {
				if (vakId != 0) {
					for (int pos = 0; pos < vakSpinner.getCount(); pos++) {
						if (((SubjectItem)vakSpinner.getItemAtPosition(pos)).id == vakId) {
							vakSpinner.setSelection(pos);
							break;
						}
					}
				}
				// A new grade starts with factor 1 and the description passed in the extras.
				factorEdit.setText("1");
				descriptionEdit.setText(description);
			}

			if (date > 0) {
				// Inverse of the encoding in save: the digits from ten-thousands up give the year,
				// the next two the zero-based month index, and the last two the day.
				Integer jaar = date / 10000; 
				Integer maand = (date % 10000) / 100;
				Integer dag = date % 100;

				calendar.set(Calendar.YEAR, jaar);
				calendar.set(Calendar.MONTH, maand);
				calendar.set(Calendar.DAY_OF_MONTH, dag);

				updateDateButton();
			}
			else {
				// With no date given, today is shown.
				calendar = Calendar.getInstance();
				updateDateButton();
			}
		}
		else {
			itemId = savedInstanceState.getLong("_id", 0);
			calendar.setTimeInMillis(savedInstanceState.getLong("_calendar", calendar.getTimeInMillis()));
			updateDateButton();
		}

		// Runs on both paths, so the set is selected only after setId has been settled.
		for (int pos = 0; pos < setSpinner.getCount(); pos++) {
			if (((ListEntry)setSpinner.getItemAtPosition(pos)).id == setId) {
				setSpinner.setSelection(pos);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Delete is offered only for a grade that already exists.
		if (itemId != 0) {
			getMenuInflater().inflate(MenuIds.menu_edit, menu);
		}
		else {
			getMenuInflater().inflate(MenuIds.menu_edit_no_delete, menu);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Closes the helper opened in onCreate.
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == ViewIds.action_edit_save) {
			save();
		} else if (id == ViewIds.action_edit_delete) {
			delete();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("_id", itemId);
		outState.putLong("_calendar", calendar.getTimeInMillis());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		// The stored color is used only when the background option is on; otherwise color 0, fully
		// transparent, clears the background.
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", 0xffcccc77);
		if (useBackground) {
			scrollView.setBackgroundColor(backgroundColor);
		}
		else {
			scrollView.setBackgroundColor(0);
		}

		super.onResume();
	}
}
