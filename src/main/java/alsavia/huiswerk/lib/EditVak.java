package alsavia.huiswerk.lib;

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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Activity to edit or create a school subject, together with its
 * color and the teacher name, phone and email.
 */
public class EditVak extends ActionBarActivity {
	/**
	 * Static. Set in onCreate and used by loadLocale and saveVak.
	 */
	private static Context context;
	static Button kleurButton;

	/**
	 * 0 or less means a new subject. Static, so it outlives a single instance, and onCreate resets
	 * it on a fresh start.
	 */
	private static long vakId = 0;
	/**
	 * Shared with the color click listener. onCreate overwrites it with the saved state color, or
	 * on a fresh start with the recent color and then with the stored subject color.
	 */
	static int kleur = -8947849;

	private HomeworkDbHelper database;
	private static ScrollView scrollView;

	private final View.OnClickListener kleurClickListener = new VakAddClickListener( this );
	private static EditText naamEditText;
	private static EditText kortEditText;
	private static EditText leraarEditText;
	private static EditText telefoonEditText;
	private static EditText emailEditText;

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
	 * Update or insert the subject and getting a new ID if inserted.
	 * Do the same for the color and the teacher's name, phone and email.
	 * Close the edit activity.
	 */
	private void saveVak() {
		
		// Update or insert
		if (vakId <= 0) {
			// Insert
			// We also need to obtain the ID
			database.insertSubject(naamEditText.getText().toString(), kortEditText.getText().toString());
			
			// insertSubject does not return the new row's ID, so it is found again by matching
			// both name and short name. With duplicates, the first match in name order wins. If
			// nothing matches, vakId stays 0 or less and no teacher row is written.
			ShortNameCursor c = database.getSubjects(SortKey.naam);
			while (c.isAfterLast() == false) {
				if (c.getName().compareTo(naamEditText.getText().toString()) == 0 &&
					c.getShortName().compareTo(kortEditText.getText().toString()) == 0) {
					vakId = c.getId();
					break;
				}
				
				c.moveToNext();
			}
			c.close();
			
		} else {
			// Update
			database.updateSubject(vakId, naamEditText.getText().toString(), kortEditText.getText().toString());
		}
		
		// Teacher info is only written once a subject ID is known.
		if (vakId > 0) {
			// Check to see if there is a teacher row and update it or insert it
			TeacherCursor subjectInfo = database.getVakinfonewById(vakId);
			// This is an upsert: an existing teacher row is updated, otherwise a new one is
			// inserted.
			if (subjectInfo.getCount() > 0) {
				database.updateVakinfo(vakId, kleur, leraarEditText.getText().toString(), telefoonEditText.getText().toString(), emailEditText.getText().toString());
			} else {
				database.insertVakinfo(vakId, kleur, leraarEditText.getText().toString(), telefoonEditText.getText().toString(), emailEditText.getText().toString());
			}
			subjectInfo.close();
		}
		
		HuisWerkMain.broadcastRefresh(context);
		this.finish();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The delete action is only offered for an existing subject.
		if (vakId != 0)
			getMenuInflater().inflate(MenuIds.menu_edit, menu);
		else getMenuInflater().inflate(MenuIds.menu_edit_no_delete, menu);
		return true;
	}

	/**
	 * Delete the selected subject
	 */
	private void deleteVak() {
		// Delete the subject but only if it's not used in any lessons
		boolean deleteIt = true;
		
		// Lessons on any date count, so a subject referenced anywhere is kept.
		PeriodCursor p = database.getLessonsBySubjectNoDate(vakId);
		
		// Don't delete if it's used in any lesson
		if (p.getCount() > 0) {
			deleteIt = false;
			String message = getString(ResourceIds.vakingebruik);
			
			// Under isDocentMode the subject is shown as a class, so the message uses that
			// wording.
			if (HuisWerkMain.isDocentMode()) message = getString(ResourceIds.klasingebruik);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		
		// Also delete the subject info if we are going to delete the subject
		if (deleteIt == true) {
			// The subject is deleted first. Its info row is then removed only if one exists.
			database.deleteSubject(vakId);
			TeacherCursor subjectInfo = database.getVakinfonewById(vakId);
			if (subjectInfo.getCount() > 0) {
				database.deleteVakinfonew(vakId);
			}
			subjectInfo.close();
		}
		
		p.close();
	
		// Close the edit activity
		this.finish();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		loadLocale( context );
	}

	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		HomeWorkUtils.applyTheme( this );
		super.onCreate(savedInstanceState);

	   	HomeWorkUtils.applyActionBarColor( this );

		// Set up the ui
		setContentView( LayoutIds.editvak );
		
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		context = this;
		loadLocale( context );
		database = new HomeworkDbHelper(this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		TextView label = (TextView) this.findViewById(ViewIds.lblNaam);

		int langKey = ResourceIds.vak;
		if (HuisWerkMain.isDocentMode()) {
			langKey = ResourceIds.klas;
			this.setTitle(getString(ResourceIds.klaswijzigen));
		} else this.setTitle(getString(ResourceIds.vakwijzigen));
		
		label.setText( getString( langKey));

		// Find the controls for future use
		scrollView = (ScrollView) findViewById(ViewIds.svMain);
		kleurButton = (Button) findViewById(ViewIds.btnKleur);
		naamEditText = (EditText) findViewById(ViewIds.txtNaam);
		kortEditText = (EditText) findViewById(ViewIds.txtKort);
		leraarEditText = (EditText) findViewById(ViewIds.txtLeraar);
		telefoonEditText = (EditText) findViewById(ViewIds.txtTelefoon);
		emailEditText = (EditText) findViewById(ViewIds.txtEmail);
		
		kleurButton.setOnClickListener(kleurClickListener);
		
		// Get the most recent color from shared preferences
  		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  		// The default for a new subject is the most recently used color, or the app color if none
  		// is stored.
  		kleur = savedInstanceState != null ? savedInstanceState.getInt("kleur", kleur)
  				: prefs.getInt("HW_PREF_RECENT_COLOR", getResources().getColor(ColorIds.appcolor));	
  		kleurButton.setBackgroundColor(kleur);
			
		// Only a fresh start loads from the intent. On recreation, vakId keeps its static value
		// and the fields are not reloaded from the database.
		if (savedInstanceState == null) {
			// Get the subject id if passed in and try to load the data if it's there
			Bundle extras = getIntent().getExtras();
			
			// Reset because the static field may still hold the ID from an earlier edit.
			vakId = 0;
			if(extras != null)
			{
				// A missing "_id" gives 0, which is treated as a new subject.
				vakId = extras.getLong("_id");
			}
			
			if (vakId > 0) {
				
				SubjectCursor2 subject = database.getSubjectById(vakId);
				
				naamEditText.setText(subject.getNaam());
				kortEditText.setText(subject.getKort());
				subject.close();
				
				TeacherCursor subjectInfo = database.getVakinfonewById(vakId);
				// Without a stored info row, the recent color and empty teacher fields are kept.
				if (subjectInfo.getCount() > 0) {
					kleur = subjectInfo.getColor();
					kleurButton.setBackgroundColor(kleur);
					leraarEditText.setText(subjectInfo.getTeacher());
					telefoonEditText.setText(subjectInfo.getPhone());
					emailEditText.setText(subjectInfo.getEmail());
				}
				subjectInfo.close();
				
				if (HuisWerkMain.isDocentMode()) {
					this.setTitle(getString( ResourceIds.klas) + " " + getString(ResourceIds.wijzigen));
				} else
					this.setTitle(getString( ResourceIds.vak) + " " + getString(ResourceIds.wijzigen));
	
			} else {
				if (HuisWerkMain.isDocentMode()) {
					this.setTitle(getString(ResourceIds.klas) + " " + getString(ResourceIds.toevoegen));
				} else
					this.setTitle(getString(ResourceIds.vak) + " " + getString(ResourceIds.toevoegen));
			}
		}
	}


	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		database.close();
		if (context == this) {
			context = null;
			kleurButton = null;
			scrollView = null;
			naamEditText = null;
			kortEditText = null;
			leraarEditText = null;
			telefoonEditText = null;
			emailEditText = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("kleur", kleur);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		} else if (itemId == ViewIds.action_edit_save) {
	    	saveVak();
		} else if (itemId == ViewIds.action_edit_delete) {
	    	deleteVak();
		} else {
	    	retval = super.onOptionsItemSelected(item);
		}
		return retval;
    }

	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onResume()
	 */
	@Override
	public void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
		// Same background rule as the hours screen: the preferred color only when enabled,
		// otherwise transparent.
		if (useBackground) {
			scrollView.setBackgroundColor(backgroundColor);
		} else {
			scrollView.setBackgroundColor(0);
		}
		
		super.onResume();
	}
}
