/*
 * Shows the subjects of one grade set as a list, with an overall average below it and menu actions
 * to add a grade, share the set as text or delete its grades. onCreate takes setId from the
 * launching intent or the saved state, titles the screen with the set name and binds the set's
 * subjects cursor to GradeListAdapter. onResume recomputes the average each time the screen comes
 * back to the front, so grades changed while another activity was shown are counted. The database
 * helper, context, layouts, cursor and animation flag are static, so each new instance overwrites
 * them. Ads load through a delayed Handler post, and onDestroy closes the database.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.Locale;

public class CijferList extends ActionBarActivity {

    static HomeworkDbHelper database;
    static Context context;
    private static RelativeLayout mainLayout;
    private static TextView averageLabel;
    /**
     * Only ever set to true in this class, in onCreate, when animations are enabled in the
     * preferences.
     */
    static boolean shouldAnimate = false;
    /**
     * Read from the launching intent only on a fresh start. After recreation the value saved in the
     * instance state is used.
     */
    static long setId = 0;
    public boolean loaded = false;
    AdView adView = null;

    static SubjectCursor vakCursor;

    /**
     * Row click handler, given this activity when the field is initialised.
     */
    final View.OnClickListener clickListener = new GradeListClickListener(this);

    /**
     * Apply the language chosen in the preferences
     */
    private void applyLanguage(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String lang = pref.getString("HW_PREF_LANGUAGE", "");
        final Configuration config = context.getResources().getConfiguration();
        // An empty preference, which is the default, leaves the current locale untouched;
        // otherwise both the process default Locale and this context's resource configuration are
        // switched, so later getString calls and Locale-aware formatting use the chosen language.
        if (lang.length() > 0) {
            final Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Add a grade to this set
     */
    public void addGrade() {
        // Starts EditCijfer with _id and _vakid both 0 and the current set; setId is narrowed to
        // int because these extras are put as ints.
        final Intent i = new Intent(this, EditCijfer.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("_id", 0);
        bundle.putInt("_setid", (int) setId);
        bundle.putInt("_vakid", 0);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Maak een string met alle cijfers en de bijbehorende omschrijving
     * en voeg deze toe aan een share intent.
     */
    public void shareGrades() {
        // distext collects one summary line per subject with its weighted average, and text
        // collects the detailed grade lines; the summary is sent first.
        final StringBuilder distext = new StringBuilder();
        final StringBuilder text = new StringBuilder();

        final IdNameCursor curset = database.getCijferset(setId);
        final String setname = curset.getName();
        curset.close();

        distext.append("\n\n" + getString(ResourceIds.cijferset) + ": " + setname + "\n\n");

        SubjectCursor curVak = database.getCijfersetSubjects(setId);
        while (!curVak.isAfterLast()) {
            distext.append(curVak.getName() + ":");
            // Pads names shorter than 25 characters with (25 - length) * 2 characters of the
            // dotted pattern, so a 20-character name gets 10 characters, five dots, and the
            // averages roughly line up; longer names get no padding.
            if (curVak.getName().length() < 25) {
                distext.append(". . . . . . . . . . . . . . . . . . . . . . . . . . . . . . ".substring(0, (25 - curVak.getName().length()) * 2));
            }
            text.append(curVak.getName() + ":\n");

            final ExamCursor curCijfer = database.getCijfersBySetAndSubject(setId, curVak.getVakId());
            int ifactor, isomcijfer;
            ifactor = isomcijfer = 0;
            while (!curCijfer.isAfterLast()) {
                // Grades with factor 0 are left out of both the listing and the average. A factor
                // of 100 is printed with no weight note; any other factor is shown as "(factor
                // x)".
                if (curCijfer.getFactor() != 0) {
                    text.append(". . . ");
                    text.append(HomeWorkUtils.formatDecimalGrade(curCijfer.getCijfer()));
                    text.append(" ");
                    if (curCijfer.getFactor() != 100) {
                        text.append("(");
                        text.append(HomeWorkUtils.formatDecimalGrade(curCijfer.getFactor()));
                        text.append("x) ");
                    }
                    text.append(curCijfer.getDescription());
                    // getDatum packs the date as year*10000 + month*100 + day; integer division
                    // and remainder split it, and the deprecated Date constructor takes the year
                    // minus 1900.
                    final Integer jaar = curCijfer.getDatum() / 10000;
                    final Integer maand = (curCijfer.getDatum() % 10000) / 100;
                    final Integer dag = curCijfer.getDatum() % 100;
                    final Date dumdate = new Date(jaar - 1900, maand, dag);
                    text.append(HomeWorkUtils.formatDateWithPattern(" (dd MMMM)\n", dumdate));

                    // Weighted sum: 700 at factor 100 and 500 at factor 200 give 170000 over a
                    // total factor of 300, which the integer division below turns into 566.
                    isomcijfer += curCijfer.getCijfer() * curCijfer.getFactor();
                    ifactor += curCijfer.getFactor();
                }
                curCijfer.moveToNext();
            }
            curCijfer.close();

            text.append("\n");
            // The guard avoids dividing by zero when a subject has no weighted grades, showing 0
            // instead.
            distext.append(HomeWorkUtils.formatRoundedGrade(ifactor > 0 ? isomcijfer / ifactor : 0) + "\n\n");
            curVak.moveToNext();
        }
        curVak.close();

        distext.append("======================================\n");
        text.append("\n\n======================================\n");
        text.append("HomeWork by homework.example\n");
        text.append("======================================\n");

        // Hands the combined text to any app that accepts ACTION_SEND through the system chooser;
        // the subject line uses the localized list title.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "HomeWork " + getString(ResourceIds.cijferlist));
        sendIntent.putExtra(Intent.EXTRA_TEXT, distext.toString() + text.toString());
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * Show a dialog to make sure we want to delete all grades
     */
    public void confirmDelete() {
        // One listener object serves both the yes and the no button and receives this activity.
        final GradeDeleteConfirmListener dialogClickListener = new GradeDeleteConfirmListener(this);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(ResourceIds.wiscijfers)).setPositiveButton(getString(ResourceIds.ja), dialogClickListener)
                .setNegativeButton(getString(ResourceIds.nee), dialogClickListener).show();
    }

    /**
     * Returns the plain mean of per-subject weighted averages for this set, with integer division
     * at both steps. It walks every subject from getSubjects, not only those linked to the set,
     * and skips subjects with no grades in this set or a total factor of 0. Subject averages 600
     * and 750 give 675; with no qualifying subject it returns 0.
     */
    public int getAverage() {
        int devider = 0;
        int counter = 0;

        // Get a cursor for all subjects
        final ShortNameCursor curVak = database.getSubjects(SortKey.naam);

        // For every subject
        while (!curVak.isAfterLast()) {
            // See if this subject has at least one grade
            final ExamCursor curCijfer = database.getCijfersBySetAndSubject(setId, curVak.getId());

            // Loop through all grades of this subject
            int factor, X;
            boolean cijfers = false;
            factor = X = 0;
            while (!curCijfer.isAfterLast()) {
                cijfers = true;
                X += curCijfer.getCijfer() * curCijfer.getFactor();
                factor += curCijfer.getFactor();

                curCijfer.moveToNext();
            }
            curCijfer.close();
            // If we have at least one grade for this subject
            if (cijfers && factor > 0) {
                counter++;
                devider += X / factor;
            }

            curVak.moveToNext();
        }
        curVak.close();

        // Guards the division when no subject qualified, leaving 0.
        if (counter > 0)
            devider = devider / counter;
        return devider;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the saved language after a configuration change so the preference stays in
        // effect.
        applyLanguage(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        HomeWorkUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.cijferlist);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        // Without the pro package the built request is handed to GradeListAdLoadRunnable, posted
        // to run 3000 ms later, and fakelayout is animated; with it both the ad view and
        // fakelayout are hidden.
        if (HomeWorkUtils.isNotProPackage(context)) {
            adView = (AdView) findViewById(ViewIds.adView);
            // Request for Ads
            final AdRequest adRequest = new AdRequest.Builder().build();
            final Handler h = new Handler();
            h.postDelayed(new GradeListAdLoadRunnable(this, adRequest), 3000);
            final RelativeLayout fakelayout = (RelativeLayout) findViewById(ViewIds.fakelayout);
            final Animation buypro = AnimationUtils.loadAnimation(context, R.anim.buypro);
            fakelayout.startAnimation(buypro);
        } else {
            adView = (AdView) findViewById(ViewIds.adView);
            adView.setVisibility(View.GONE);
            final RelativeLayout fakelayout = (RelativeLayout) findViewById(ViewIds.fakelayout);
            fakelayout.setVisibility(View.GONE);
        }

        applyLanguage(context);

        mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
        averageLabel = (TextView) findViewById(ViewIds.lblAverage);
        database = new HomeworkDbHelper(this);

        // Get the attached set id
        if (savedInstanceState == null) {
            // On a fresh start the set id comes from the _id extra, or 0 without extras; after
            // recreation it comes from the _setid key written by onSaveInstanceState, falling back
            // to the current static value.
            final Bundle extras = getIntent().getExtras();
            setId = 0;
            if (extras != null) {
                setId = extras.getLong("_id");
            }
        } else {
            setId = savedInstanceState.getLong("_setid", setId);
        }

        // Set the title
        final IdNameCursor curset = database.getCijferset(setId);
        setTitle(curset.getName());
        curset.close();

        // Get the subjects of this set
        vakCursor = database.getCijfersetSubjects(setId);
        // startManagingCursor ties the subjects cursor to the activity lifecycle, so the activity
        // deactivates and requeries it rather than this code closing it.
        this.startManagingCursor(vakCursor);
        final GradeListAdapter adapter = new GradeListAdapter(this, this, // Context.
                android.R.layout.simple_list_item_1, // Specify the row template to use.
                vakCursor, // Pass in the cursor to bind to.
                new String[]{"naam"}, // Array of cursor columns to bind to.
                new int[]{android.R.id.text1});

        // Bind to our new adapter.
        final ListView list = (ListView) findViewById(ViewIds.mList);
        final View emptyView = findViewById(ViewIds.empty);
        list.setEmptyView(emptyView);
        list.setAdapter(adapter);
        list.setDividerHeight(4);

        if (HomeWorkUtils.isAnimationsEnabled(context)) {
            shouldAnimate = true;
        }

        // Posts GradeListAnimationResetRunnable, given this activity, to run 1500 ms after
        // creation.
        final Handler h = new Handler();
        h.postDelayed(new GradeListAnimationResetRunnable(this), 1500);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.menu_cijferlist, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result = true;

        final int itemId = menuItem.getItemId();
        // Handled items return true; any other item goes to the superclass, whose result is passed
        // on.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == ViewIds.action_new) {
            addGrade();
        } else if (itemId == ViewIds.action_share) {
            shareGrades();
        } else if (itemId == ViewIds.action_delete) {
            confirmDelete();
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under _setid so onCreate can restore the same set after the activity is
        // recreated.
        outState.putLong("_setid", setId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // Apply the background
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final boolean usebackground = pref.getBoolean("HW_PREF_USE_BACKGROUND", false);
        // The saved colour is applied only when the background option is on; otherwise 0x0, fully
        // transparent, is set.
        final int mBackgroundColor = pref.getInt("HW_PREF_BACKGROUND", -3355529);
        if (usebackground) {
            mainLayout.setBackgroundColor(mBackgroundColor);
        } else {
            mainLayout.setBackgroundColor(0x0);
        }

        // Apply average
        final String text = String.format("( %s:  %s )", getString(ResourceIds.average), HomeWorkUtils.formatRoundedGrade(getAverage()));
        averageLabel.setText(text);

        if (adView != null) adView.resume();
        super.onResume();
    }
}
