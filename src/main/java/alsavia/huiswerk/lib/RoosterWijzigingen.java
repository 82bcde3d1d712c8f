/*
 * Shows the dated lesson changes for today's slot index, found through
 * HomeWorkUtils.findSlotIndex, in a list backed by a PeriodCursor and a RoosterChangesAdapter. The
 * menu opens the editor for a new entry or asks, through a yes/no dialog, before clearing past
 * changes. onCreate must run before onResume, onConfigurationChanged and onDestroy, because it
 * sets the static context and mainLayout fields and the database helper that those methods use.
 * The stored language preference is applied on creation and again after each configuration change.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class RoosterWijzigingen extends ActionBarActivity {
    /**
     * Set to true only in onCreate, when animations are enabled; nothing here resets it, so being
     * static it stays true for later instances in the same process.
     */
    static boolean flagSet = false;
    static Context context;
    static HomeworkDbHelper database;
    static PeriodCursor cursor;
    private static RelativeLayout mainLayout;
    final View.OnClickListener clickListener = new AddClickListener(this);

    /**
     * An empty HW_PREF_LANGUAGE, which is also the default when the key is unset, leaves the
     * configuration alone; a code such as "en" becomes both the JVM default locale and the locale
     * of the given context's resources.
     */
    private void applyLanguage(Context instance) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String languageToLoad = prefs.getString("HW_PREF_LANGUAGE", "");
        Configuration config = instance.getResources().getConfiguration();
        if (languageToLoad.length() > 0) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            config.locale = locale;
            instance.getResources().updateConfiguration(config, instance.getResources().getDisplayMetrics());
        }
    }

    /**
     * Starts the editor with an _id extra of 0 rather than a row id; it is reached through the
     * action_new menu item.
     */
    public void openNewEntry() {
        Intent intent = new Intent(RoosterWijzigingen.this, EditRoosterWijzigingen.class);
        Bundle b = new Bundle();
        b.putInt("_id", 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void confirmClearAll()
    {
        // One listener is registered for both buttons, so the button index it receives is the only
        // thing that tells yes from no.
        PastChangesDeleteListener dialogClickListener = new PastChangesDeleteListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(ResourceIds.opruimenroosterwijzigingen)).setPositiveButton(getString(ResourceIds.ja), dialogClickListener)
                .setNegativeButton(getString(ResourceIds.nee), dialogClickListener).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the static context set in onCreate rather than this.
        applyLanguage(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HomeWorkUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        HomeWorkUtils.applyActionBarColor(this);
        setContentView(LayoutIds.roosterwijzigingen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RoosterWijzigingen.context = this;
        // Runs before setTitle so that the title string is read with the chosen locale already in
        // place.
        applyLanguage(context);
        setTitle(getString(ResourceIds.roosterwijzigingen));
        mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);
        database = new HomeworkDbHelper(this);

        // date index
        int iDate = HomeWorkUtils.findSlotIndex(context, HomeWorkUtils.getTodayDateKey());

        // The cursor covers only the slot index of today's date, so changes for other dates are
        // not listed here.
        cursor = database.getDatedLessons(iDate);
        // Lets the activity deactivate and requery the cursor along with its own lifecycle.
        startManagingCursor(cursor);
        RoosterChangesAdapter adapter = new RoosterChangesAdapter(this, this,
                android.R.layout.simple_list_item_1, cursor, new String[] { "lokaal" },
                new int[] { android.R.id.text1 });

        // Assign to list
        ListView lstData = (ListView) findViewById(ViewIds.mList);
        // The empty view is shown in place of the list whenever the cursor has zero rows.
        lstData.setEmptyView(findViewById(ViewIds.empty));
        lstData.setAdapter(adapter);

        // flagSet is written before the delayed task is posted, so it already holds its value when
        // that task runs.
        if (HomeWorkUtils.isAnimationsEnabled(context)) {
            flagSet = true;
        }
        Handler handler = new Handler();
        Runnable runnable = new DelayedRefreshTask(this);
        // The refresh task runs 1500 ms after onCreate, on the thread that created the Handler.
        handler.postDelayed(runnable, 1500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.menu_roosterwijzigingen, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Cleanup
        database.close();
        // The helper is closed before the superclass teardown; it was opened in onCreate, so
        // onDestroy depends on onCreate having run.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            onBackPressed();
            handled = true;
        }

        else if (menuId == ViewIds.action_new) {
            openNewEntry();
            handled = true;
        }

        else if (menuId == ViewIds.action_delete) {
            confirmClearAll();
            handled = true;
        }

        else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        int bgClr;
        boolean bgEnable;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Check colour
        bgEnable = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
        // The int default applies only when no background colour is stored, and the colour is used
        // only while HW_PREF_USE_BACKGROUND is true.
        bgClr = prefs.getInt("HW_PREF_BACKGROUND", -3355529);
        if (bgEnable)
            mainLayout.setBackgroundColor(bgClr);
        else
            mainLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        super.onResume();
    }
}
