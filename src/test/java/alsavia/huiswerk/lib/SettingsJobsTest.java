/*
 * Robolectric tests drive the settings, school-website, manual, what's-new and free-version
 * screens through their UI, then check both the default SharedPreferences and what each screen
 * shows. The helpers start the main activity in app mode 1, click drawer or list rows, and follow
 * each started intent by building the target activity from that same intent, so every test walks a
 * chain of real activities. Preference rows are found by key, and list dialogs are answered by
 * entry index. The main looper is idled after each action so posted work runs before the
 * assertions. Screens that finish to apply a change are followed again to reach the recreated
 * instance.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The app code and the tests share this store, so values the tests write are what the
     * activities read.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Advances the main looper by 100 ms of simulated time, so runnables posted with delays up
        // to that run before the caller continues.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static ActivityController<HuisWerkMain> startMain() {
        // Written with commit before the activity is built, so the value is already stored when
        // onCreate reads it.
        prefs().edit().putInt("HW_PREF_APPMODE", 1).commit();
        ActivityController<HuisWerkMain> c = Robolectric.buildActivity(HuisWerkMain.class).setup();
        idle();
        return c;
    }

    /**
     * Pops the next intent that `from` started, fails with the source's name if there is none,
     * checks its target class, and builds the activity with that intent so its extras arrive.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return a;
    }

    private static <T extends Activity> T openDrawer(HuisWerkMain main, int item, Class<T> type) {
        // The position is passed as both position and id. The tests open SchoolUrl at 3,
        // Instellingen at 9, WhatsNew at 10 and Handleiding at 11, and follow checks each of
        // these.
        main.drawerList.performItemClick(null, item, item);
        return follow(main, type);
    }

    /**
     * Order must match the rows of the settings list: a click on row i must open SCREENS[i].
     */
    private static final Class<?>[] SCREENS = { InstellingenAlgemeen.class, InstellingenRooster.class,
            InstellingenWidgets.class, InstellingenStil.class, InstellingenGoogle.class, InstellingenBackup.class };

    @Test
    public void everySettingsScreenOpens() {
        HuisWerkMain main = startMain().get();
        Instellingen settings = openDrawer(main, 9, Instellingen.class);
        // One row per screen is required, so adding a screen to the list also means adding it
        // here.
        assertEquals(SCREENS.length, settings.getListView().getAdapter().getCount());
        for (int i = 0; i < SCREENS.length; i++) {
            settings.getListView().performItemClick(null, i, i);
            @SuppressWarnings("unchecked")
            PreferenceActivity screen = follow(settings, (Class<PreferenceActivity>) SCREENS[i]);
            assertFalse(screen.isFinishing());
            // A non-empty adapter shows the screen inflated its preferences.
            assertTrue(SCREENS[i].getSimpleName(), screen.getListView().getAdapter().getCount() > 0);
        }
    }

    private static void click(PreferenceActivity screen, String key) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are the Preference objects themselves, so identity against
            // findPreference finds the row. If nothing matches, nothing is clicked and only the
            // idle runs.
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private static void choose(PreferenceActivity screen, String key, int entry) {
        click(screen, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        idle();
    }

    private static void touch(View v, float x, float y) {
        // Both events share the down time t; the up event is stamped 10 ms later so the pair forms
        // a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks pure blue on the colour preference's picker: hue 240 (a third down the bar), full saturation. */
    private static InstellingenAlgemeen pickBlue(InstellingenAlgemeen screen, String key) {
        click(screen, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        View satBri = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // x = 1 stays inside the bar, and a third of the measured height lands on hue 240.
        touch(hue, 1, hue.getMeasuredHeight() / 3f);
        // Touches the top-right corner of the saturation/brightness square.
        touch(satBri, satBri.getMeasuredWidth(), 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming a colour finishes the screen, so callers must use the relaunched instance
        // this returns.
        assertTrue(screen.isFinishing());
        return follow(screen, InstellingenAlgemeen.class);
    }

    @Test
    public void generalSettingsChangeTheScreenAndTheApp() {
        ActivityController<HuisWerkMain> controller = startMain();
        HuisWerkMain main = controller.get();
        Instellingen settings = openDrawer(main, 9, Instellingen.class);
        settings.getListView().performItemClick(null, 0, 0);
        InstellingenAlgemeen general = follow(settings, InstellingenAlgemeen.class);

        choose(general, "HW_PREF_STARTSCHERM_STRING", 2);
        // Dialog entry 2 is stored as the int 3, and the summary becomes the label followed by the
        // day name in brackets.
        assertEquals(3, prefs().getInt("HW_PREF_STARTSCHERM", 0));
        assertEquals(main.getString(R.string.labelstartscherm) + " [" + main.getString(R.string.dag) + "]",
                general.findPreference("HW_PREF_STARTSCHERM_STRING").getSummary().toString());

        click(general, "HW_PREF_SCHOOL_URL");
        ((EditTextPreference) general.findPreference("HW_PREF_SCHOOL_URL")).getEditText().setText("www.school.nl");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("www.school.nl", prefs().getString("HW_PREF_SCHOOL_URL", ""));
        assertEquals("www.school.nl", general.findPreference("HW_PREF_SCHOOL_URL").getSummary().toString());

        // The checkbox flips from its default false to true.
        click(general, "HW_PREF_USE_OLD_MENU");
        assertTrue(prefs().getBoolean("HW_PREF_USE_OLD_MENU", false));

        // Entry 1 is saved as the string "2". A theme change finishes the screen, hence the follow
        // below.
        choose(general, "HW_PREF_THEME", 1);
        assertEquals("2", prefs().getString("HW_PREF_THEME", ""));
        assertTrue(general.isFinishing());
        general = follow(general, InstellingenAlgemeen.class);
        assertEquals(main.getString(R.string.themeblack), general.findPreference("HW_PREF_THEME").getSummary().toString());

        click(general, "HW_PREF_USE_BACKGROUND");
        assertTrue(prefs().getBoolean("HW_PREF_USE_BACKGROUND", false));
        // Enabling the background also relaunches the screen, so the next picker works on the new
        // instance.
        general = follow(general, InstellingenAlgemeen.class);
        general = pickBlue(general, "HW_PREF_BACKGROUND");
        assertEquals(0xFF0000FF, prefs().getInt("HW_PREF_BACKGROUND", 0));
        // 0xFF0000FF is opaque blue in ARGB, applied to the list as a ColorDrawable.
        assertEquals(0xFF0000FF, ((ColorDrawable) general.getListView().getBackground()).getColor());
        general = pickBlue(general, "HW_PREF_ACTIONBAR_COLOR");
        assertEquals(0xFF0000FF, prefs().getInt("HW_PREF_ACTIONBAR_COLOR", 0));
        // The toolbar is reached by climbing three parents from the list and taking the first
        // child, which ties the test to that layout nesting.
        Toolbar bar = (Toolbar) ((ViewGroup) general.findViewById(android.R.id.list).getParent().getParent().getParent()).getChildAt(0);
        assertEquals(0xFF0000FF, ((ColorDrawable) bar.getBackground()).getColor());

        // Entry 11 stores the language code "nl" and relaunches the screen.
        choose(general, "HW_PREF_LANGUAGE_STRING", 11);
        assertEquals("nl", prefs().getString("HW_PREF_LANGUAGE", ""));
        assertTrue(general.isFinishing());
        general = follow(general, InstellingenAlgemeen.class);
        assertEquals(main.getString(R.string.languagedutch), general.findPreference("HW_PREF_LANGUAGE_STRING").getSummary().toString());

        // After the settings changes, resuming the main activity finishes it and starts a fresh
        // one, which the assertions below inspect.
        controller.pause().resume();
        assertTrue(main.isFinishing());
        HuisWerkMain restarted = follow(main, HuisWerkMain.class);
        assertEquals(6, restarted.getSupportActionBar().getNavigationItemCount());
        assertEquals(restarted.pageDay, restarted.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(restarted.currentAdapter instanceof MainPagerAdapter);
        assertEquals(0xFF0000FF, ((ColorDrawable) restarted.findViewById(R.id.llMain).getBackground()).getColor());
    }

    @Test
    public void schoolWebsiteOpensSavesSearchesAndHandsOnMailAndDownloads() {
        HuisWerkMain main = startMain().get();
        SchoolUrl empty = openDrawer(main, 3, SchoolUrl.class);
        // With no stored school URL, the web view stays hidden until the Google button is pressed.
        assertEquals(View.GONE, empty.webView.getVisibility());
        empty.findViewById(R.id.btnGoogle).performClick();
        assertEquals(View.VISIBLE, empty.webView.getVisibility());
        assertEquals("http://www.google.com", shadowOf(empty.webView).getLastLoadedUrl());

        prefs().edit().putString("HW_PREF_SCHOOL_URL", "www.school.nl").commit();
        SchoolUrl site = openDrawer(main, 3, SchoolUrl.class);
        WebView web = site.webView;
        assertEquals("http://www.school.nl", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the same site is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.school.nl/rooster"));
        web.loadUrl("http://www.school.nl/rooster");
        // Called directly because the shadow WebView never finishes a page; it hides the progress
        // bar.
        client.onPageFinished(web, "http://www.school.nl/rooster");
        assertEquals(View.INVISIBLE, site.progressBar.getVisibility());
        shadowOf(site).clickMenuItem(R.id.action_save);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the save dialog replaces the stored URL with the current page.
        assertEquals("http://www.school.nl/rooster", prefs().getString("HW_PREF_SCHOOL_URL", ""));

        // A mailto link is intercepted and becomes ACTION_SEND, with the address and the subject
        // taken from the query.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:mentor@school.nl?subject=Ziek"));
        Intent mail = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "mentor@school.nl" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Ziek", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The arguments are URL, user agent, content disposition, MIME type and length; one
        // request should be queued on the DownloadManager.
        shadowOf(web).getDownloadListener().onDownloadStart("http://www.school.nl/rooster.pdf", "", "", "application/pdf", 10);
        DownloadManager dm = (DownloadManager) site.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());

        shadowOf(site).clickMenuItem(R.id.action_search);
        assertEquals("http://www.google.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void manualAndWhatsNewOpenAndLongPressTakesTheLog() throws Exception {
        HuisWerkMain main = startMain().get();
        Handleiding manual = openDrawer(main, 11, Handleiding.class);
        assertEquals(main.getString(R.string.help), manual.getTitle().toString());
        assertEquals("file:///android_asset/homework.html", shadowOf(manual.wv).getLastLoadedUrl());
        // Checks that the asset behind the loaded URL exists and is not empty.
        assertTrue(main.getAssets().open("homework.html").available() > 0);

        WhatsNew news = openDrawer(main, 10, WhatsNew.class);
        assertEquals(main.getString(R.string.relnotes), news.getTitle().toString());
        assertEquals("file:///android_asset/whatsnew.html", shadowOf(news.webView).getLastLoadedUrl());
        assertTrue(main.getAssets().open("whatsnew.html").available() > 0);

        // Long-pressing the release notes starts the log capture, which is seen through the tag it
        // logs under.
        shadowOf(news.webView).getOnLongClickListener().onLongClick(news.webView);
        boolean taken = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("acme.homework")) {
            // Any one matching message is enough.
            taken |= item.msg.startsWith("SaveLogCat() begin");
        }
        assertTrue(taken);
    }

    @Test
    public void freePackageShowsAdsAndBuyProPages() {
        HuisWerkMain main = startMain().get();
        assertTrue(HomeWorkUtils.isNotProPackage(main));
        // The free package has 5 navigation entries; after the settings changes the restarted main
        // activity had 6.
        assertEquals(5, main.getSupportActionBar().getNavigationItemCount());
        View fake = main.findViewById(R.id.fakelayout);
        assertTrue(fake.isShown());
        assertNotNull(main.findViewById(R.id.adView));
        main.findViewById(R.id.fakebanner).performClick();
        assertEquals("market://details?id=alsavia.huiswerk.pro", shadowOf(main).getNextStartedActivity().getDataString());
        // Built without an intent, only to check that its banner links to the same store page.
        BackupRestore backup = Robolectric.buildActivity(BackupRestore.class).setup().get();
        backup.findViewById(R.id.fakebanner).performClick();
        assertEquals("market://details?id=alsavia.huiswerk.pro", shadowOf(backup).getNextStartedActivity().getDataString());

        // The other page switches to ThirdPagerAdapter and still shows the ad placeholder with its
        // buy button.
        main.selectNavigationItem(main.pageOther);
        idle();
        assertTrue(main.currentAdapter instanceof ThirdPagerAdapter);
        assertTrue(main.findViewById(R.id.fakelayout).isShown());
        main.findViewById(R.id.btnBuy).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=alsavia.huiswerk.pro", market.getDataString());
    }

    @Test
    public void settingsListRestartsOnReturnOnlyAfterALookChange() {
        HuisWerkMain main = startMain().get();
        main.drawerList.performItemClick(null, 9, 9);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Kept as a controller so the list can be paused and resumed like a return from a
        // sub-screen.
        ActivityController<Instellingen> controller = Robolectric.buildActivity(Instellingen.class, open).setup();
        Instellingen settings = controller.get();

        settings.getListView().performItemClick(null, 0, 0);
        InstellingenAlgemeen general = follow(settings, InstellingenAlgemeen.class);
        click(general, "HW_PREF_USE_OLD_MENU");
        // Toggling the old menu is not a look change, so the list stays open.
        controller.pause().resume();
        assertFalse(settings.isFinishing());

        click(general, "HW_PREF_ACTIONBAR_COLOR");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the picker stores nothing.
        assertFalse(prefs().contains("HW_PREF_ACTIONBAR_COLOR"));
        controller.pause().resume();
        assertFalse(settings.isFinishing());

        choose(general, "HW_PREF_THEME", 2);
        controller.pause().resume();
        // A theme change makes the list finish and restart itself on resume.
        assertTrue(settings.isFinishing());
        assertEquals(Instellingen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
