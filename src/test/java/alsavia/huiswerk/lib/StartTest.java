/*
 * Starts the main activity fresh, answers the app-mode dialog, then visits every page of the
 * action-bar navigation spinner and every drawer entry. Pages are checked through the support
 * fragment manager: after each selection the chosen page class must be added and none of the other
 * listed pages may be. Drawer entries are checked through the intents they start, and each intent
 * is then built into its activity to show that the activity starts.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Depth-first search that returns the first view that is an instance of type, the root
     * included, or null. The loop tests instanceof before each cast, so a leaf view ends it at
     * once.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Skips null entries and fragments that are not added, so a page removed by a later selection
     * is not counted.
     */
    private static List<Class<?>> shownFragments(HuisWerkMain main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    @Test
    public void appStartsAsksModeOpensEveryPageAndDrawerItem() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();

        AlertDialog modeDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(modeDialog.isShowing());
        modeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("HW_PREF_APPMODE", 0));
        assertTrue(HuisWerkMain.isDocentMode());

        // the free package: homework, tests, day, week and the buy-pro page
        Class<?>[] pages = {HomeworkListFragment2.class, HomeworkListFragment.class, HomeworkDayFragment.class,
                HuisWerkWeekFragment.class, ProFragment.class};
        // The action bar must offer exactly the five listed pages.
        assertEquals(pages.length, main.getSupportActionBar().getNavigationItemCount());
        Spinner navigation = find(main.getWindow().getDecorView(), Spinner.class);
        // Walks from the last page down to page 0, so each selection moves to a different page
        // from the one before.
        for (int page = pages.length - 1; page >= 0; page--) {
            // as a device's spinner does, once (Robolectric's setSelection would call it twice)
            navigation.getOnItemSelectedListener().onItemSelected(navigation, null, page, page);
            // Idles one second of looper time, so delayed work posted by the page switch has run
            // before the check.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<Class<?>> shown = shownFragments(main);
            assertTrue(pages[page] + " in " + shown, shown.contains(pages[page]));
            for (Class<?> other : pages) {
                // Every listed page other than the selected one must be absent from the added
                // fragments.
                assertTrue(other != pages[page] ? !shown.contains(other) : true);
            }
        }

        Class<?>[] drawer = {EditHuiswerk.class, RoosterWijzigingen.class, CijferSets.class, SchoolUrl.class,
                Roosters.class, Vakken.class, EditUren.class, VakantieList.class, BackupRestore.class,
                Instellingen.class, WhatsNew.class, Handleiding.class};
        ListView drawerList = (ListView) main.findViewById(ViewIds.left_drawer);
        // The drawer must hold exactly these twelve entries, because position i is matched with
        // drawer[i].
        assertEquals(drawer.length, drawerList.getAdapter().getCount());
        for (int item = 0; item < drawer.length; item++) {
            // performItemClick receives a row view made by the adapter, just as the list would
            // pass its own row.
            drawerList.performItemClick(drawerList.getAdapter().getView(item, null, drawerList), item, item);
            // getNextStartedActivity takes the intent off the queue, so each entry is checked
            // against the one intent it started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(drawer[item].getName(), started.getComponent().getClassName());
            // Building the activity from the very intent it was started with checks that each
            // drawer target gets through setup.
            Robolectric.buildActivity(drawer[item].asSubclass(android.app.Activity.class), started).setup();
            ShadowLooper.idleMainLooper();
        }
    }
}
