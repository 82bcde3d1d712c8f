/*
 * Screen for editing the desired grade and its weight factor for the row given by the _id extra.
 * onCreate reads the stored mark, factor and subject from the database and shows the subject's
 * name, using its color as the label background. save parses both fields into hundredths, writes
 * them with updateMarkWanted and closes the screen.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class EditCijferGewenst extends ActionBarActivity {
	/**
	 * Context and views of this instance, set in onCreate.
	 */
	private Context context;

	private ScrollView scrollView;

	private HomeworkDbHelper database;

	/**
	 * Static, so shared by every instance of this screen; onCreate resets gradeId from the extras
	 * each time, and save writes to that row.
	 */
	private static int gradeId = 0;
	private static int vakId = 0;

	private static Calendar calendar = null;

	private TextView vakNameLabel;
	private EditText cijferEdit;
	private EditText factorEdit;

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

	/**
	 * Follows the same rules as EditCijfer. Commas become dots, and both fields must be non-empty
	 * and not a lone "." before anything is written. Each value becomes hundredths by truncating
	 * value*1000, adding 1 and dividing by 10, so 8 gives 800 and 5.5 gives 550.
	 */
	private void save() {
		double cijfer = 0;
		double factor = 0;

		Integer cijferN = 0;
		if (cijferEdit.getText().toString().length() > 0) {
			String cijferS = cijferEdit.getText().toString().replaceAll(",", ".");
			if (!cijferS.equalsIgnoreCase(".")) {
				try {
					cijfer = Float.parseFloat(cijferS);
				}
				catch (Throwable th) {
					// A grade that does not parse shows the parse error and leaves the stored
					// values unchanged.
					Toast.makeText(this, th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					return;
				}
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
						catch (NumberFormatException e) {
							Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
							return;
						}
						factorN = Integer.valueOf((int)(factor * 1000));
						factorN += 1;
						factorN = factorN / 10;

						database.updateMarkWanted(gradeId, cijferN, factorN);
						finish();
					}
				}
			}
		}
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
		setContentView(LayoutIds.editcijfergewenst);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		context = this;
		applyLanguage(context);

		setTitle(getString(ResourceIds.editcijfer));

		database = new HomeworkDbHelper(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		calendar = Calendar.getInstance();

		scrollView = (ScrollView) findViewById(ViewIds.svMain);

		vakNameLabel = (TextView)findViewById(ViewIds.lblVakNaam);
		cijferEdit = (EditText)findViewById(ViewIds.txtCijfer);
		factorEdit = (EditText)findViewById(ViewIds.txtFactor);

		Bundle extras = getIntent().getExtras();		

		// Without extras gradeId stays 0.
		gradeId = 0;

		if(extras != null) {
			gradeId = extras.getInt("_id");
		}

		// The database values are loaded only on a fresh start; on recreation this block is
		// skipped.
		if (savedInstanceState == null) {

			MarkCursor data=database.getMarkWanted(gradeId);
			vakId = (int) data.getSubjectId();
			String s = HomeWorkUtils.formatDecimalGrade(data.getMark());
			cijferEdit.setText(s);
			factorEdit.setText(HomeWorkUtils.formatDecimalGrade(data.getFactor()));
			data.close();

			String vakNaam = "";
			SubjectCursor2 vakCur = database.getSubjectById((long) vakId);
			// When the subject is not found, the label stays empty.
			if (vakCur.getCount() > 0 ) {
				vakNaam = vakCur.getNaam();
			}
			vakCur.close();

			vakNameLabel.setText(vakNaam);

			// Stays 0 when the subject has no info row, which makes the label background
			// transparent.
			Integer vakkleur = 0;
			TeacherCursor vakinfo = database.getVakinfonewById(vakId);
			if (vakinfo.getCount() > 0) {
				vakkleur = vakinfo.getColor();
			}
			vakinfo.close();

			vakNameLabel.setBackgroundColor(vakkleur);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Only save and up navigation are offered; this screen has no delete.
		getMenuInflater().inflate(MenuIds.menu_edit_no_delete, menu);
		return true;
	}

	@Override
	public void onDestroy() {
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
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", 0xffcccc77);
		// The stored color applies only when the background option is on; otherwise 0 makes the
		// background transparent.
		if (useBackground) {
			scrollView.setBackgroundColor(backgroundColor);
		}
		else {
			scrollView.setBackgroundColor(0);
		}

		super.onResume();
	}
}
