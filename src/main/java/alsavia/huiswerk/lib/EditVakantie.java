/*
 * Edits or creates one vacation period, keyed by its begin date, with an optional end date and a
 * name. Both dates live in beginDate and eindDate as integers year*10000 + month*100 + day, with
 * the zero-based month that DatePicker and Calendar use. The date listeners and the checkbox keep
 * the two buttons in step through updateBeginDateText and updateEndDateButton. onCreate loads the
 * row named by the "_begin" extra, or starts a new one at today. save and delete write through
 * HomeworkDbHelper, reload VacationCalendar, broadcast refreshes and finish.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditVakantie extends ActionBarActivity {
    /**
     * Begin date in packed form and also the row's key in the database. It is boxed so compareTo
     * can be used. The initial 0 is a placeholder until onCreate or onRestoreInstanceState fills
     * it.
     */
    Integer beginDate = 0;
    /**
     * End date in the same packed form, or 0 for none. It is held at 0 while the checkbox is off
     * and saved as 0 when it equals the begin date.
     */
    Integer eindDate = 0;
    /**
     * True when onCreate found a stored row for the begin date. It selects the menu with a delete
     * action and makes save drop the old row if the begin date changed.
     */
    private boolean isExisting = false;
    /**
     * Begin date of the stored row when it was loaded, and the key that save and delete remove
     * under. It stays 0 for a new vacation.
     */
    private int originalBeginDate = 0;
    private Calendar c = null;
    /**
     * Preference read in onCreate; when it is set, the begin date dialog shows its spinners.
     */
    boolean fixDatePickerCrash = false;

    private Button btnDatumBegin;
    private final View.OnClickListener dateBeginClickListener = new View.OnClickListener() {
        // Opens the dialog at the current begin date, unpacking year, zero-based month and day
        // from the integer: 20250005 gives 2025, 0, 5.
        public void onClick(View v) {
            // just get a dialog. Pick within the dialog and get an event when OK is clicked
            @SuppressWarnings("deprecation")
            DatePickerDialog d = new DatePickerDialog(EditVakantie.this, dateBeginDialogSetListener,
                    beginDate/10000, (beginDate%10000)/100, beginDate % 100);
            if (fixDatePickerCrash) {
                d.getDatePicker().setSpinnersShown(true);
            }
            d.show();
        }
    };

    /**
     * The deprecated Date constructor takes year minus 1900 and a zero-based month, so the packed
     * parts fit it directly: 20250005 becomes Date(125, 0, 5), which is 5 January 2025.
     */
    final void updateBeginDateText() {
        int CurYear = beginDate / 10000;
        int CurMonth = (beginDate % 10000) / 100;
        int CurDay = beginDate % 100;
        String sDate = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", new Date((CurYear - 1900), CurMonth, CurDay));
        btnDatumBegin.setText(sDate);
    }

    DatePickerDialog.OnDateSetListener dateBeginDialogSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker dp, int ayear, int amonth, int adayofmonth)
        {
            // Values are taken only while the picker is still on screen; otherwise they are
            // ignored and only focus is cleared.
            if (dp.isShown()) {
                // Packs the pick: 5 January 2025 arrives with month 0 and gives 2025*10000 + 0*100
                // + 5 = 20250005. Packed values compare in date order, which the checks below rely
                // on.
                beginDate = ayear * 10000;
                beginDate += amonth * 100;
                beginDate += adayofmonth;
                // An end date before the begin date moves to the begin date. With the
                // checkbox off, updateEndDateButton sets it back to 0 straight after.
                if (eindDate.compareTo(beginDate) < 0) {
                    eindDate = beginDate;
                }
                // Both buttons are redrawn because either date may have moved.
                updateBeginDateText();
                updateEndDateButton();
            }
            dp.clearFocus();
        }
    };

    private Button btnDatumEinde;
    private final View.OnClickListener dateEndClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // With no end date yet, the dialog opens at the begin date instead of the 0 value.
            int pickDate = (eindDate != 0) ? eindDate : beginDate;
            // just get a dialog. Pick within the dialog and get an event when OK is clicked
            @SuppressWarnings("deprecation")
            DatePickerDialog d = new DatePickerDialog(EditVakantie.this, dateEndDialogSetListener,
                    pickDate / 10000, (pickDate % 10000) / 100, pickDate % 100);
            d.show();
        }
    };

    DatePickerDialog.OnDateSetListener dateEndDialogSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker dp, int ayear, int amonth, int adayofmonth)
        {
            if (dp.isShown()) {
                eindDate = ayear * 10000;
                eindDate += amonth * 100;
                eindDate += adayofmonth;
                // A begin date after the chosen end date moves to the end date.
                if (beginDate.compareTo(eindDate) > 0) {
                    beginDate = eindDate;
                }
                updateBeginDateText();
                updateEndDateButton();
            }
            dp.clearFocus();
        }
    };

    /**
     * The end button follows the checkbox: ticked enables it, unticked disables it and clears
     * eindDate to 0. A non-zero end date is then formatted like the begin date, and 0 shows a
     * blank label of spaces.
     */
    final void updateEndDateButton () {
        if (chkTotEnMet.isChecked()) {
            btnDatumEinde.setEnabled(true);
        } else {
            eindDate = 0;
            btnDatumEinde.setEnabled(false);
        }

        if (eindDate != 0) {
            int CurYear = eindDate / 10000;
            int CurMonth = (eindDate % 10000) / 100;
            int CurDay = eindDate % 100;
            String sDate = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", new Date((CurYear - 1900), CurMonth, CurDay));
            btnDatumEinde.setText(sDate);
        } else {
            btnDatumEinde.setText("               ");
        }
    }

    private EditText txtNaam;
    private CheckBox chkTotEnMet;

    private ScrollView svMain;

    private HomeworkDbHelper database;

    private Context context;

    /**
     * A non-empty HW_PREF_LANGUAGE code becomes the default Locale and the locale of the given
     * context's resources. An empty setting leaves the current locale alone.
     */
    private void applyLanguage(Context context) {
        SharedPreferences pref;
        pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String language = pref.getString("HW_PREF_LANGUAGE", "");
        Configuration config = context.getResources().getConfiguration();
        if (language.length() > 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The chosen language is applied again after each configuration change so it stays in
        // effect.
        applyLanguage(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the content view is
        // inflated.
        HomeWorkUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.editvakantie);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.context = this;
        applyLanguage(context);
        setTitle(getString(ResourceIds.vakantie));

        database = new HomeworkDbHelper(this);
        fixDatePickerCrash = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        c = Calendar.getInstance();
        svMain = (ScrollView)findViewById(ViewIds.svMain);
        btnDatumBegin = (Button)findViewById(ViewIds.btnDatumBegin);
        btnDatumEinde = (Button)findViewById(ViewIds.btnDatumEinde);
        chkTotEnMet = (CheckBox)findViewById(ViewIds.chkTotEnMet);
        txtNaam = (EditText)findViewById(ViewIds.txtNaam);
        btnDatumBegin.setOnClickListener(dateBeginClickListener);
        btnDatumEinde.setOnClickListener(dateEndClickListener);
        // Unticking clears the end date, and updateEndDateButton then enables or disables the end
        // button to match.
        chkTotEnMet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!chkTotEnMet.isChecked()) {
                    eindDate = 0;
                }
                updateEndDateButton();
            }
        });

        // Fields are loaded only on a fresh start; when the activity is recreated they are
        // restored from saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            beginDate = 0;
            eindDate = 0;
            if(extras != null) {
                // Without extras the key stays 0, and the lookup below decides between edit and
                // new.
                beginDate = extras.getInt("_begin");
            }
            PeriodSummaryCursor cursor = database.getVacation(beginDate);
            if (cursor.getCount() > 0) {
                isExisting = true;
                originalBeginDate = beginDate;
                eindDate = cursor.getEndDate();
                txtNaam.setText(cursor.getName());
                // The checkbox starts ticked only for a real range; an end of 0, or one equal to
                // the begin date, counts as a single day.
                if (eindDate != 0 && (eindDate.compareTo(beginDate) != 0)) {
                    chkTotEnMet.setChecked(true);
                } else {
                    chkTotEnMet.setChecked(false);
                }
            } else {
                c = Calendar.getInstance();
                // A new vacation starts today, packed with Calendar's zero-based month.
                beginDate = (10000 * c.get(Calendar.YEAR)) + (100 * c.get(Calendar.MONTH)) + c.get(Calendar.DAY_OF_MONTH);
                eindDate = 0;
                txtNaam.setText("");
                chkTotEnMet.setChecked(false);
            }
            cursor.close();
        }
        // On recreation these first run with the field defaults. onRestoreInstanceState redraws
        // them once the saved dates are back.
        updateBeginDateText();
        updateEndDateButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the dates and the edit state are stored here; the name and the checkbox are not.
        outState.putInt("beginDate", beginDate);
        outState.putInt("eindDate", eindDate);
        outState.putInt("originalBeginDate", originalBeginDate);
        outState.putBoolean("isExisting", isExisting);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // super runs first because it restores the view hierarchy, including the checkbox that
        // updateEndDateButton reads. Otherwise a ticked range would have its end date cleared.
        super.onRestoreInstanceState(savedInstanceState);
        beginDate = savedInstanceState.getInt("beginDate");
        eindDate = savedInstanceState.getInt("eindDate");
        originalBeginDate = savedInstanceState.getInt("originalBeginDate");
        isExisting = savedInstanceState.getBoolean("isExisting");
        updateBeginDateText();
        updateEndDateButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only an existing vacation gets the menu with a delete action.
        if (isExisting) {
            getMenuInflater().inflate(MenuIds.menu_edit, menu);
        } else {
            getMenuInflater().inflate(MenuIds.menu_edit_no_delete, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // A sync is triggered on every close, saved or not, before the database helper is closed.
        DriveSync.triggerSync();
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        final int id = item.getItemId();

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

    private void save() {
        // An unticked checkbox and an end equal to the begin both store 0, the value for no end
        // date.
        if (chkTotEnMet.isChecked() == false) {
            eindDate = 0;
        }
        if (eindDate.compareTo(beginDate) == 0) {
            eindDate = 0;
        }

        // The begin date is the key. An existing row with this begin date is updated; otherwise a
        // new one is inserted. A vacation whose begin date changed is first removed under its old key.
        if (isExisting && originalBeginDate != beginDate) {
            database.deleteVacation(originalBeginDate);
        }
        PeriodSummaryCursor cursor = database.getVacation(beginDate);
        if (cursor.getCount() > 0) {
            database.updateVacation(beginDate, eindDate, txtNaam.getText().toString());
        } else {
            database.insertVacation(beginDate, eindDate, txtNaam.getText().toString());
        }

        cursor.close();

        // After the write, the in-memory vacation calendar is reloaded and both refresh broadcasts
        // are sent before the screen closes.
        VacationCalendar.loadVacations(database);
        HuisWerkMain.broadcastRefresh(context);
        HuisWerkMain.broadcastRingerRefresh(context);
        finish();
    }

    private void delete() {
        // Removes the row under the key it was loaded with, so a begin date changed on screen
        // plays no part. This is reachable only from the menu shown for existing vacations.
        database.deleteVacation(originalBeginDate);

        VacationCalendar.loadVacations(database);
        HuisWerkMain.broadcastRefresh(context);
        HuisWerkMain.broadcastRingerRefresh(context);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences pref;
        pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // When HW_PREF_USE_BACKGROUND is on, the stored colour, or its fixed default, fills the
        // scroll view; otherwise the view is transparent. It is read on each resume, so a change
        // made elsewhere shows on return.
        boolean bkSet = pref.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int bkClr = pref.getInt("HW_PREF_BACKGROUND", -3355529);

        if (bkSet == true) {
            svMain.setBackgroundColor(bkClr);
        } else {
            svMain.setBackgroundColor(Color.TRANSPARENT);
        }
        super.onResume();
    }
}
