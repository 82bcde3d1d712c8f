/*
 * Lists every grade set, lets the user create or rename one through a text dialog, and prunes sets
 * that have no subjects. onCreate installs ExceptionLogger as the process-wide default uncaught
 * exception handler, opens the database and binds the sets cursor to CijferSetsAdapter, whose rows
 * use the click and long-click listeners created with this activity. removeEmptySets requeries
 * that cursor so the list reflects its deletions. onDestroy requests a DriveSync run before
 * closing the database.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class CijferSets extends ActionBarActivity {

    HomeworkDbHelper database;
    IdNameCursor setsCursor;
    ListView listView;
    public Context context;

    /**
     * Static, so it holds the layout of the most recently created instance; onResume paints its
     * background.
     */
    private static RelativeLayout mainLayout;

    /**
     * Installed in onCreate as the default handler for every thread in the process that has none
     * of its own, not just for this screen.
     */
    private Thread.UncaughtExceptionHandler myExceptionHandler = new ExceptionLogger(this);

    final View.OnClickListener clickListener = new CijferSetsClickListener(this);
    final View.OnLongClickListener longClickListener = new CijferSetsLongClickListener(this);

    /**
     * Add or edit a set
     */
    void addSet(final int id) {
        // An id of 0 opens an empty field for a new set; any other id preloads that set's name.
        // The ok listener receives both the input field and the id.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceIds.naam);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if (id != 0) {
            final IdNameCursor curset = database.getCijferset(id);
            input.setText(curset.getName());
            curset.close();
        }
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new CijferSetsSaveListener(this, input, id));
        builder.setNegativeButton(android.R.string.cancel, new CijferSetsCancelListener(this));

        builder.show();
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
     * Delete all grade sets that have zero subjects.
     *
     * Always leave at least one grade set.
     */
    public void removeEmptySets() {
        boolean removedOne = false;

        // The count check keeps at least one set: once a single set remains, the loop ends even if
        // that set is empty.
        IdNameCursor curCijfervaksets = database.getCijfersets();
        // As long as there are more than one grade sets in the database
        while (curCijfervaksets.getCount() > 1) {

            // find a set without subjects
            while (!curCijfervaksets.isAfterLast()) {
                // Each set's subject cursor is opened only for its count and closed straight away.
                final SubjectCursor curCijfervaksubs = database.getCijfersetSubjects(curCijfervaksets.getId());
                final int subjectCount = curCijfervaksubs.getCount();
                curCijfervaksubs.close();
                if (subjectCount == 0) {
                    database.deleteCijferset(curCijfervaksets.getId());
                    removedOne = true;
                    // Breaks only the inner scan; the outer loop then reopens the sets cursor and
                    // starts over, so no stale cursor position is used after a delete. With sets A
                    // and B empty and C having subjects, one pass deletes A, the next deletes B,
                    // and the count of 1 ends the loop; if C were empty too it would still be
                    // kept.
                    break;
                }
                curCijfervaksets.moveToNext();
            }

            // if we removed one, then restart the search
            if (removedOne) {
                // A full pass with no delete means no empty set is left among the remaining ones,
                // and the else branch ends the search.
                curCijfervaksets.close();
                curCijfervaksets = database.getCijfersets();
                removedOne = false;
            } else {
                // if we didn't remove one, we're done
                break;
            }

        }
        curCijfervaksets.close();

        // Refreshes the managed cursor behind the list so deleted sets disappear.
        setsCursor.requery();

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
        setContentView(LayoutIds.cijfersets);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Install the custom uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(myExceptionHandler);

        context = this;

        applyLanguage(context);

        mainLayout = (RelativeLayout) findViewById(ViewIds.rlMain);

        // Title
        setTitle(getString(ResourceIds.cijferlist));

        // Data
        database = new HomeworkDbHelper(this);
        setsCursor = database.getCijfersets();
        // The activity manages this cursor's lifecycle; removeEmptySets requeries it after
        // changes.
        this.startManagingCursor(setsCursor);
        /*
         * the Cursor that provides access to the database of grade sets. We want to display the name field
		 */
        final CijferSetsAdapter adapter = new CijferSetsAdapter(this, this, // Context.
                android.R.layout.simple_list_item_1, // Specify the row template to use.
                setsCursor, // Pass in the cursor to bind to.
                new String[]{"name"}, // Array of cursor columns to bind to.
                new int[]{android.R.id.text1});

        // Bind to our new adapter.
        listView = (ListView) findViewById(ViewIds.mList);
        final View emptyView = findViewById(ViewIds.empty);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.menu_cijfersets, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Requests a sync each time this screen is destroyed, before the helper is closed.
        DriveSync.triggerSync();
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
            // 0 opens the dialog for a new set; the delete action only removes sets without
            // subjects.
            addSet(0);
        } else if (itemId == ViewIds.action_delete) {
            removeEmptySets();
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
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
        final int mBackgroundColor = pref.getInt("HW_PREF_BACKGROUND", -3355529);
        // The saved colour is used only when the option is on; otherwise the background is made
        // transparent.
        if (usebackground) {
            mainLayout.setBackgroundColor(mBackgroundColor);
        } else {
            mainLayout.setBackgroundColor(0x0);
        }
        super.onResume();
    }
}
