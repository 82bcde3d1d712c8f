/*
 * Shows the grades one subject has in one grade set, its weighted average, and a panel giving the
 * grade needed on a next test to reach a wanted average. onCreate reads setid and vakid from the
 * intent, looks up the subject's name and colour, binds the grade cursor to CijferVakAdapter and
 * posts CijferVakStartupRunnable 1500 ms later. Each onResume recomputes the average through
 * updateAverage, which feeds its weighted sum and total factor into updateGewenst, then replays
 * the panel animation when animations are on. The helper, context, ids, flag and list cursor are
 * static, so each new instance overwrites them.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

public class CijferVakList extends ActionBarActivity {

    static HomeworkDbHelper database;
    static Context context;

    /**
     * Read from the launching intent each time the activity is created, including after recreation.
     */
    static int vakid = 0;
    static int setid = 0;
    /**
     * Read from the animations preference in onCreate; starGewenstAnimation checks it on every
     * resume.
     */
    static boolean mAnimated = true;

    private RelativeLayout mainLayout;
    private TextView gemiddeldeLabel;
    private RelativeLayout gewenstLayout;
    private TextView benodigdLabel, cijferNodigLabel, factorNodigLabel;
    private String vakname = "";

    /**
     * The list's managed cursor; updateAverage opens its own local cursor of the same name and
     * leaves this one alone.
     */
    static ExamCursor curCijfer;

    final View.OnClickListener clickListener = new CijferVakClickListener(this);
    /**
     * Click handler for the required panel, attached to gewenstLayout in onCreate.
     */
    private final View.OnClickListener listenerBenodigd = new CijferVakRequiredClickListener(this);

    /**
     * Update the "required" label
     */
    private void updateGewenst(final int isomcijfer, final int ifactor) {
        int icijfergewenst = 0;
        int ifactorgewenst = 0;
        int iCijferNodig = 0;

        // When no wanted mark is stored for this set and subject, a default of 600 at factor 100
        // is written to the database and used.
        final MarkCursor curcijgew = database.getMarkWantedBySubject(setid, vakid);
        if (curcijgew.getCount() > 0) {
            Log.e("============", "cgC.getCount(): " + curcijgew.getCount());
            icijfergewenst = curcijgew.getMark();
            ifactorgewenst = curcijgew.getFactor();
        } else {
            database.insertMarkWanted(setid, vakid, 600, 100);
            icijfergewenst = 600;
            ifactorgewenst = 100;
        }
        curcijgew.close();

        Log.e("============", "mVakId: " + vakid);
        Log.e("============", "icijfergewenst: " + icijfergewenst);
        Log.e("============", "ifactorgewenst: " + ifactorgewenst);

        // Solves (isomcijfer + needed * ifactorgewenst) / (ifactor + ifactorgewenst) =
        // icijfergewenst for needed. Grades 500 at 100 and 700 at 200 give sum 190000 and factor
        // 300; with target 600 at factor 100, (400 * 600 - 190000) / 100 = 500, and (190000 + 500
        // * 100) / 400 = 600.
        iCijferNodig = (ifactor + ifactorgewenst) * icijfergewenst - isomcijfer;
        // A wanted factor of 0 would divide by zero, so the result is 0 then; a negative result,
        // where even a 0 would keep the average at the target, is also clamped to 0.
        if (ifactorgewenst > 0)
            iCijferNodig = iCijferNodig / ifactorgewenst;
        else
            iCijferNodig = 0;
        if (iCijferNodig < 0)
            iCijferNodig = 0;

        Log.e("============", "iCijferNodig: " + iCijferNodig);

        // The panel shows the target average, the needed grade and the weight that grade must
        // carry.
        benodigdLabel.setText(getString(ResourceIds.averagewanted) + " " + HomeWorkUtils.formatDecimalGrade(icijfergewenst));
        cijferNodigLabel.setText(HomeWorkUtils.formatDecimalGrade(iCijferNodig));
        factorNodigLabel.setText("(" + HomeWorkUtils.formatDecimalGrade(ifactorgewenst) + "x)");
    }

    /**
     * Apply the language chosen in the preferences
     */
    private void applyLanguage(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String lang = pref.getString("HW_PREF_LANGUAGE", "");
        final Configuration config = context.getResources().getConfiguration();
        if (lang.length() > 0) {
            final Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Show the "required" panel
     */
    private void starGewenstAnimation() {
        // The bottom-up animation waits 1000 ms before starting; with animations off the panel is
        // left as laid out.
        if (mAnimated) {
            final Animation buypro = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
            buypro.setStartOffset(1000);
            gewenstLayout.startAnimation(buypro);
        }
    }

    /**
     * Bereken/update het gemiddelde en update het scherm
     */
    public int updateAverage() {
        // Sums every grade for this set and subject, including factor-0 grades, which add nothing
        // to either total. The average uses integer division, and the label stays blank when it is
        // 0, as with no grades. The raw sum and total factor, not the average, go to updateGewenst
        // so the needed grade is computed from the same totals.
        final ExamCursor curCijfer = database.getCijfersBySetAndSubject(setid, vakid);

        int isomcijfer = 0;
        int ifactor = 0;
        while (!curCijfer.isAfterLast()) {
            isomcijfer += curCijfer.getCijfer() * curCijfer.getFactor();
            ifactor += curCijfer.getFactor();
            curCijfer.moveToNext();
        }
        curCijfer.close();
        int icijferAverage = 0;
        if (ifactor > 0)
            icijferAverage = isomcijfer / ifactor;

        String text = "";
        if (icijferAverage > 0)
            text = String.format("( %s:  %s )", getString(ResourceIds.subjectaverage), HomeWorkUtils.formatRoundedGrade(icijferAverage));
        gemiddeldeLabel.setText(text);

        updateGewenst(isomcijfer, ifactor);

        return icijferAverage;
    }

    /**
     * Add a grade to this subject of this set
     */
    public void addGrade() {
        // Show a dialog where we can edit the grade
        final Intent i = new Intent(this, EditCijfer.class);
        final Bundle bundle = new Bundle();
        // Unlike the set screen, which passes subject 0, this fills in both the current set and
        // subject, with _id 0.
        bundle.putInt("_id", 0);
        bundle.putInt("_setid", setid);
        bundle.putInt("_vakid", vakid);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Share the grades for the subject of this set
     */
    public void shareGrades() {
        // distext holds the set, subject and average header, and text lists the grades; the header
        // is sent first.
        final StringBuilder distext = new StringBuilder();
        final StringBuilder text = new StringBuilder();

        final IdNameCursor curset = database.getCijferset(setid);
        final String setname = curset.getName();
        curset.close();

        distext.append("\n\n" + getString(ResourceIds.cijferset) + ": " + setname + "\n");
        distext.append(getString(ResourceIds.vak) + ": " + vakname + "\n");
        distext.append(getString(ResourceIds.average) + ": ");

        final ExamCursor curCijfer = database.getCijfersBySetAndSubject(setid, vakid);
        int ifactor, isomcijfer;
        ifactor = isomcijfer = 0;
        while (!curCijfer.isAfterLast()) {
            // Unlike the set-wide share, grades are skipped when their value is 0 rather than
            // their factor, so a factor-0 grade is still listed. Factor 100 is printed with no
            // weight note.
            if (curCijfer.getCijfer() != 0) {
                text.append(". . . ");
                text.append(HomeWorkUtils.formatDecimalGrade(curCijfer.getCijfer()));
                text.append(" ");
                if (curCijfer.getFactor() != 100) {
                    text.append("(");
                    text.append(HomeWorkUtils.formatDecimalGrade(curCijfer.getFactor()));
                    text.append("x) ");
                }
                text.append(curCijfer.getDescription());
                // Splits the packed year*10000 + month*100 + day value, with the year shifted by
                // 1900 for the deprecated Date constructor.
                final Integer jaar = curCijfer.getDatum() / 10000;
                final Integer maand = (curCijfer.getDatum() % 10000) / 100;
                final Integer dag = curCijfer.getDatum() % 100;
                final Date dumdate = new Date(jaar - 1900, maand, dag);
                text.append(HomeWorkUtils.formatDateWithPattern(" (dd MMMM)\n", dumdate));

                isomcijfer += curCijfer.getCijfer() * curCijfer.getFactor();
                ifactor += curCijfer.getFactor();
            }
            curCijfer.moveToNext();
        }
        curCijfer.close();

        text.append("\n");
        // A zero total factor gives 0 instead of a division by zero.
        distext.append(HomeWorkUtils.formatRoundedGrade(ifactor > 0 ? isomcijfer / ifactor : 0) + "\n\n");

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "HomeWork " + getString(ResourceIds.cijferlist) + " " + vakname);
        sendIntent.putExtra(Intent.EXTRA_TEXT, distext.toString() + text.toString());
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * Show alert to make sure we want to delete the grades
     */
    public void confirmDelete() {
        // handler for the "are you sure" dialog
        final CijferVakDeleteListener dialogClickListener = new CijferVakDeleteListener(this);

        // One listener object serves both buttons and receives this activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(ResourceIds.wiscijfers)).setPositiveButton(getString(ResourceIds.ja), dialogClickListener)
                .setNegativeButton(getString(ResourceIds.nee), dialogClickListener).show();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        HomeWorkUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.cijfervaklist);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        applyLanguage(context);

        mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
        gemiddeldeLabel = (TextView) findViewById(ViewIds.lblAverage);
        gewenstLayout = (RelativeLayout) findViewById(ViewIds.rlRequired);
        benodigdLabel = (TextView) findViewById(ViewIds.lblRequired);
        cijferNodigLabel = (TextView) findViewById(ViewIds.lblGradeRequired);
        factorNodigLabel = (TextView) findViewById(ViewIds.lblFactorRequired);
        database = new HomeworkDbHelper(this);

        // Get the attached set and subject id
        final Bundle extras = getIntent().getExtras();
        // If the extras are missing, setid and vakid keep whatever a previous instance left in the
        // static fields and vakname stays empty; it also stays empty when no subject has that id.
        if (extras != null) {
            setid = extras.getInt("_setid");
            vakid = extras.getInt("_vakid");
            final SubjectCursor2 vak = database.getSubjectById(vakid);
            if (vak.getCount() > 0)
                vakname = vak.getNaam();
            vak.close();
        }

        setTitle(vakname);

        int vakcolor = 0;
        // A missing subject record leaves colour 0, and the label text colour is chosen to
        // contrast with whatever background results.
        final TeacherCursor curkleur = database.getVakinfonewById(vakid);
        if (curkleur.getCount() > 0)
            vakcolor = curkleur.getColor();
        curkleur.close();
        benodigdLabel.setBackgroundColor(vakcolor);
        benodigdLabel.setTextColor(HomeWorkUtils.getContrastingTextColor(vakcolor));
        gewenstLayout.setOnClickListener(listenerBenodigd);

        // Data
        curCijfer = database.getCijfersBySetAndSubject(setid, vakid);
        // The activity manages this cursor's deactivation and requery; the grade rows bind the
        // description column.
        startManagingCursor(curCijfer);
        final CijferVakAdapter adapter = new CijferVakAdapter(this, this, // Context.
                android.R.layout.simple_list_item_1, // Specify the row template to use.
                curCijfer, // Pass in the cursor to bind to.
                new String[]{"description"}, // Array of cursor columns to bind to.
                new int[]{android.R.id.text1});

        // Bind to our new adapter.
        final ListView list = (ListView) findViewById(ViewIds.mList);
        final View emptyView = findViewById(ViewIds.empty);
        list.setEmptyView(emptyView);
        list.setAdapter(adapter);
        list.setDividerHeight(4);

        // Unlike the set screen, this flag is reset from the preference on every create, so it can
        // become false.
        mAnimated = HomeWorkUtils.isAnimationsEnabled(context);

        final Handler h = new Handler();
        // CijferVakStartupRunnable gets this activity and runs 1500 ms after creation.
        h.postDelayed(new CijferVakStartupRunnable(this), 1500);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the set screen's menu; its new, share and delete items are handled below.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Apply the background
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final boolean usebackground = pref.getBoolean("HW_PREF_USE_BACKGROUND", false);
        final int mBackgroundColor = pref.getInt("HW_PREF_BACKGROUND", -3355529);
        if (usebackground) {
            mainLayout.setBackgroundColor(mBackgroundColor);
        } else {
            mainLayout.setBackgroundColor(0x0);
        }

        // Recomputed on each resume so grades added in EditCijfer are counted, then the panel
        // animation replays.
        updateAverage();
        starGewenstAnimation();
        super.onResume();
    }
}
