/*
 * Robolectric tests of the home-screen widgets. Each test starts from a database holding one
 * subject, a schedule with a lesson on every weekday and one open homework item due today. Widgets
 * are created through the shadowed widget manager, and their rendered views are read as bracketed
 * text. Taps on them are checked by the activity intent they start. Redraws are driven by the
 * refresh broadcast, by firing the scheduled alarm's PendingIntent, or by changing settings
 * through the real preference screens. The helpers share the fields app, awm, db and homeworkId
 * that seed() fills before every test.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Widget creation and view lookup go through shadowOf(awm), with ShadowWidgetManager registered
 * here as an extra shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class WidgetJobsTest {
    /**
     * Java cannot create an array of Class<? extends AppWidgetProvider>, so a raw Class[] is
     * assigned and the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends AppWidgetProvider>[] HOMEWORK = new Class[]{HuisWerkWidget4x1HuisWerk.class,
            HuisWerkWidget4x2HuisWerk.class, HuisWerkWidget4x4HuisWerk.class, HuisWerkWidget2x2HuisWerk.class, HuisWerkWidget2x4HuisWerk.class};
    @SuppressWarnings("unchecked")
    static final Class<? extends AppWidgetProvider>[] TIMETABLE = new Class[]{HuisWerkWidget4x1.class, HuisWerkWidget4x2.class, HuisWerkWidget4x4.class};

    Application app;
    AppWidgetManager awm;
    HomeworkDbHelper db;
    long vak, homeworkId;
    /**
     * Encoded as year*10000 + Calendar.MONTH*100 + day, where MONTH counts from zero, so month
     * index 2, day 15 of year Y gives Y*10000 + 215; previousDay() and the tomorrow values use the
     * same formula.
     */
    int today;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        awm = AppWidgetManager.getInstance(app);
        // setup() takes the main activity through create, start and resume; idling the main looper
        // then runs whatever that posted before seeding begins.
        Robolectric.buildActivity(HuisWerkMain.class).setup();
        ShadowLooper.idleMainLooper();
        // Seven days are shown by default; the tests that set 1 or 5 override this after seeding.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 7).commit();
        db = new HomeworkDbHelper(app);
        db.insertSubject("Wiskunde", "wi");
        ShortNameCursor s = db.getSubjects(SortKey.naam);
        vak = s.getId();
        s.close();
        db.insertRoosternaam("Rooster", 20000000, 30000000, 0, "", 0, 0, 1, 1);
        ScheduleSettingsCursor r = db.getRoosternamen();
        // Days 1 to 7 each get a lesson in hour 1 running from 0 to 2359, so every day of the week
        // shows [wi][A12] in the week widget and the timetable widgets find a lesson on any day.
        for (int dag = 1; dag <= 7; dag++)
            db.insertLesson(r.getId(), dag, 1, 0, 2359, vak, "A12", 0, "", "", "");
        r.close();
        Calendar c = Calendar.getInstance();
        today = c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
        // The "3" and "12" given here surface in the homework list as "Wiskunde H:3 Blz:12".
        db.insertHomework(vak, "3", "12", "Opgaven maken", 0, 0, today);
        HomeworkCursor h = db.getHomeworkOrdered(DateColumn.datum);
        homeworkId = h.getId();
        h.close();
    }

    /**
     * Walks the tree depth-first and concatenates the text of each visible TextView in brackets,
     * e.g. a title "X" above a child "Y" gives "[X][Y]". Only the TextView's own visibility is
     * checked, so text inside a hidden group is still collected; the tests count entries by
     * splitting on "][".
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * The week-scroll widget needs its own base layout; every other provider uses widgetbase.
     */
    int widget(Class<? extends AppWidgetProvider> cls) {
        return shadowOf(awm).createWidget(cls, cls == HuisWerkWidget4x4WeekScroll.class ? R.layout.widgetbaseweekscroll : R.layout.widgetbase);
    }

    View view(int id) {
        return shadowOf(awm).getViewFor(id);
    }

    /**
     * Idling after the click lets the pending intent start its activity before the next started
     * one is read.
     */
    Intent tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A drawable on the homework image is how the timetable widgets mark a lesson that has open
     * homework.
     */
    boolean homeworkMark(int id) {
        return ((ImageView) view(id).findViewById(R.id.imgWidgetHuiswerk)).getDrawable() != null;
    }

    /**
     * Reads the done flag of the seeded item fresh from the database and closes the cursor before
     * returning.
     */
    long klaar() {
        HomeworkItemCursor c = db.getHuiswerkById(homeworkId);
        long k = c.getKlaar();
        c.close();
        return k;
    }

    @Test
    public void homeworkWidgetsListOpenHomeworkAndTestsAndTickMarksDone() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // This item is inserted with 1 where the seeded one has 0; it is the row whose imgToets
        // gets a drawable, and being due tomorrow it is expected last in every list.
        db.insertHomework(vak, "", "", "Proefwerk", 0, 1, tomorrow.get(Calendar.YEAR) * 10000 + tomorrow.get(Calendar.MONTH) * 100 + tomorrow.get(Calendar.DAY_OF_MONTH));
        List<Integer> ids = new ArrayList<>();
        for (Class<? extends AppWidgetProvider> cls : HOMEWORK) {
            int id = widget(cls);
            ids.add(id);
            String list = texts(view(id));
            assertTrue(cls.getSimpleName() + list, list.contains("[(1)]") && list.contains("Wiskunde H:3 Blz:12][Opgaven maken]") && list.endsWith("[Proefwerk]"));
            Intent open = tap(view(id).findViewById(R.id.llBody));
            assertEquals(HuisWerkMain.class.getName(), open.getComponent().getClassName());
            assertEquals("HW_PREF_STARTSCHERM_HUISWERK", open.getAction());
        }
        // For each provider in turn, the item is reopened and refreshed so it shows in all widgets
        // again, and is then ticked through that provider's own widget.
        for (Class<? extends AppWidgetProvider> cls : HOMEWORK) {
            db.updateHuiswerkKlaar(homeworkId, 0);
            HuisWerkMain.broadcastRefresh(app);
            ShadowLooper.idleMainLooper();
            for (int id : ids) assertTrue(cls.getSimpleName(), texts(view(id)).contains("[Opgaven maken]"));

            // findViewById returns the first imgDone in depth-first order, which is the row of
            // today's item, listed before tomorrow's test.
            View row = view(widgetOf(cls, ids)).findViewById(R.id.imgDone);
            assertNull(((ImageView) ((ViewGroup) row.getParent()).findViewById(R.id.imgToets)).getDrawable());
            row.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(cls.getSimpleName(), 1, klaar());
            // Ticking in one widget must redraw every widget, so all ids are checked, not only the
            // one that was tapped.
            for (int id : ids) {
                String list = texts(view(id));
                assertFalse(cls.getSimpleName() + list, list.contains("Opgaven maken"));
                assertTrue(cls.getSimpleName() + list, list.endsWith("[Proefwerk]"));
                assertNotNull(((ImageView) view(id).findViewById(R.id.imgToets)).getDrawable());
            }
        }
    }

    /**
     * Fails the test with an AssertionError when no created widget belongs to the given provider.
     */
    int widgetOf(Class<? extends AppWidgetProvider> cls, List<Integer> ids) {
        for (int id : ids) if (shadowOf(awm).getAppWidgetProviderFor(id).getClass() == cls) return id;
        throw new AssertionError(cls.getName());
    }

    @Test
    public void timetableWidgetsShowTheLessonsWithHomeworkAndRefreshOnBroadcastAndAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (Class<? extends AppWidgetProvider> cls : TIMETABLE) {
            int id = widget(cls);
            String shown = texts(view(id));
            assertTrue(cls.getSimpleName() + shown, shown.contains("[Wiskunde][A12]"));
            assertTrue(cls.getSimpleName(), homeworkMark(id));
            Intent open = tap(view(id).findViewById(R.id.llBody));
            assertEquals("HW_PREF_STARTSCHERM_WEEK", open.getAction());

            ShadowAlarmManager.ScheduledAlarm alarm = null;
            // Each timetable provider schedules its own alarm whose action embeds the class's
            // simple name; the last matching alarm is kept.
            String refresh = "alsavia.huiswerk." + cls.getSimpleName() + ".REFRESH";
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
                if (refresh.equals(shadowOf(a.operation).getSavedIntent().getAction())) alarm = a;
            assertNotNull(cls.getSimpleName(), alarm);

            // Marking the item done and then firing the alarm's PendingIntent must clear the mark,
            // which proves the alarm path redraws the widget; the broadcast below must restore it.
            db.updateHuiswerkKlaar(homeworkId, 1);
            try {
                alarm.operation.send();
            } catch (Exception e) {
                // send() throws the checked PendingIntent.CanceledException, wrapped here so the
                // test fails.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
            assertFalse(cls.getSimpleName(), homeworkMark(id));

            db.updateHuiswerkKlaar(homeworkId, 0);
            HuisWerkMain.broadcastRefresh(app);
            ShadowLooper.idleMainLooper();
            assertTrue(cls.getSimpleName(), homeworkMark(id));
        }
    }

    @Test
    public void timetableWidgetsTurnToTheNextSchoolDay() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // One visible day, with the week starting on tomorrow's weekday, so the widgets are
        // expected to show tomorrow.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 1)
                .putInt("HW_PREF_FSDOW", tomorrow.get(Calendar.DAY_OF_WEEK)).commit();
        // Today's item is marked done, so the homework mark on the widget can only come from the
        // "Leren" item due tomorrow.
        db.updateHuiswerkKlaar(homeworkId, 1);
        db.insertHomework(vak, "", "", "Leren", 0, 0, tomorrow.get(Calendar.YEAR) * 10000 + tomorrow.get(Calendar.MONTH) * 100 + tomorrow.get(Calendar.DAY_OF_MONTH));
        String title = "[" + HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", tomorrow.getTime()) + "]";
        for (Class<? extends AppWidgetProvider> cls : TIMETABLE) {
            int id = widget(cls);
            // The whole text must match exactly: the date title, lesson hour 1, the 0 to 2359
            // times as formatted by the app, subject and room.
            assertEquals(cls.getSimpleName(), title + "[1][" + HomeWorkUtils.formatTime12Hour(app, 0) + "/" + HomeWorkUtils.formatTime12Hour(app, 2359) + "][Wiskunde][A12]", texts(view(id)));
            assertTrue(cls.getSimpleName(), homeworkMark(id));
        }
    }

    @Test
    public void weekWidgetShowsTheWeekThroughItsServiceAndOpensTheApp() {
        int id = widget(HuisWerkWidget4x4WeekScroll.class);
        String header = texts(view(id));
        assertTrue(header, header.startsWith("[" + app.getString(R.string.week) + " "));
        // Eight pieces means eight visible texts in the header; after the day count drops from 7
        // to 5 below, the count must drop by the same two, to 6.
        assertEquals(8, header.split("\\]\\[").length);
        assertEquals("HW_PREF_STARTSCHERM_WEEK", tap(view(id).findViewById(R.id.llHeader)).getAction());

        // The week body comes from the service's factory, not the widget view, so it is built and
        // driven by hand: create, load data, then render its only row into a dummy parent.
        WeekWidgetService service = Robolectric.setupService(WeekWidgetService.class);
        android.widget.RemoteViewsService.RemoteViewsFactory factory =
                service.onGetViewFactory(new Intent(app, WeekWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        View week = factory.getViewAt(0).apply(app, new FrameLayout(app));
        ViewGroup days = (ViewGroup) week.findViewById(R.id.llBody);
        assertEquals(7, days.getChildCount());
        for (int d = 0; d < 7; d++) assertTrue(texts(days.getChildAt(d)), texts(days.getChildAt(d)).contains("[wi][A12]"));
        int marks = 0;
        for (int d = 0; d < 7; d++)
            if (((ImageView) days.getChildAt(d).findViewById(R.id.imgWidgetHuiswerk)).getDrawable() != null) marks++;
        // Only one open homework item exists, so exactly one of the seven days may carry a mark.
        assertEquals(1, marks);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 5).commit();
        HuisWerkMain.broadcastRefresh(app);
        ShadowLooper.idleMainLooper();
        assertEquals(6, texts(view(id)).split("\\]\\[").length);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean midnight = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
            midnight |= "alsavia.huiswerk.HuisWerkWidget4x4WeekScroll.REFRESH".equals(shadowOf(a.operation).getSavedIntent().getAction());
        assertTrue(midnight);
    }

    @Test
    public void widgetSettingsChangeStartPageThemeTransparencyAndOldItems() {
        // Yesterday's item is listed until the hide-old option is switched on below.
        db.insertHomework(vak, "", "", "Oud werk", 0, 0, previousDay());
        int timetable = widget(HuisWerkWidget4x1.class);
        int homework = widget(HuisWerkWidget4x4HuisWerk.class);
        assertTrue(texts(view(homework)).contains("[Oud werk]"));

        Instellingen main = Robolectric.buildActivity(Instellingen.class).setup().get();
        ListAdapter entries = main.getPreferenceScreen().getRootAdapter();
        // The widget settings are reached by clicking the main settings entry whose title matches,
        // then starting the captured intent as a new activity.
        for (int i = 0; i < entries.getCount(); i++)
            if (app.getString(R.string.prefscreentitwidgets).equals(((Preference) entries.getItem(i)).getTitle()))
                main.getPreferenceScreen().onItemClick(main.getListView(), null, i, i);
        Intent entry = shadowOf(main).getNextStartedActivity();
        ActivityController<InstellingenWidgets> settings = Robolectric.buildActivity(InstellingenWidgets.class, entry).setup();
        InstellingenWidgets screen = settings.get();
        choose(screen, "HW_PREF_STARTSCHERM_4X1_STRING", "3");
        choose(screen, "HW_PREF_STARTSCHERM_4X4HW_STRING", "0");
        choose(screen, "HW_PREF_THEME_WIDGET", "1");
        click(screen, "HW_PREF_HIDEOLD");
        // The transparency preference opens a dialog with a SeekBar; its value only counts once
        // the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ((SeekBarPreference) click(screen, "HW_PREF_TRANSPARANT_LEVEL")).getDialog();
        seekBarIn(dialog.getWindow().getDecorView()).setProgress(40);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String summary = screen.findPreference("HW_PREF_STARTSCHERM_4X1_STRING").getSummary().toString();
        assertTrue(summary, summary.endsWith("[" + app.getString(R.string.dag) + "]"));
        assertEquals(app.getString(R.string.themelight), screen.findPreference("HW_PREF_THEME_WIDGET").getSummary());

        // The widgets are expected to show the new settings once the settings screen is paused and
        // the looper idled.
        settings.pause();
        ShadowLooper.idleMainLooper();
        Intent day = tap(view(timetable).findViewById(R.id.llBody));
        assertEquals("HW_PREF_STARTSCHERM_DAG", day.getAction());
        HuisWerkMain opened = Robolectric.buildActivity(HuisWerkMain.class, day).setup().get();
        assertEquals(opened.pageDay, opened.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals("HW_PREF_STARTSCHERM_MENU", tap(view(homework).findViewById(R.id.llBody)).getAction());
        for (int id : new int[]{timetable, homework}) {
            View white = view(id).findViewById(R.id.backgroundwhite);
            assertEquals(View.VISIBLE, white.getVisibility());
            assertEquals(View.INVISIBLE, view(id).findViewById(R.id.backgroundgray).getVisibility());
            // Transparency 40 gives alpha 255*(100-40)/100 = 153 on the white background.
            assertEquals(Color.argb(153, 255, 255, 255), ((ColorDrawable) white.getBackground()).getColor());
        }
        assertEquals(Color.BLACK, ((TextView) view(timetable).findViewById(R.id.widgetTitel)).getCurrentTextColor());
        String list = texts(view(homework));
        assertFalse(list, list.contains("Oud werk"));
        assertTrue(list, list.contains("[Opgaven maken]"));
    }

    int previousDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The preference's row is found by identity among the screen's top-level rows; if none
     * matches, nothing is clicked but the preference is still returned.
     */
    static Preference click(InstellingenWidgets screen, String key) {
        Preference p = screen.findPreference(key);
        ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i) == p) screen.getPreferenceScreen().onItemClick(screen.getListView(), null, i, i);
        return p;
    }

    /**
     * Idling before the click gives the opened dialog time to show, and idling after it lets the
     * stored value and summary update; findIndexOfValue gives -1 for a value the list lacks.
     */
    static void choose(InstellingenWidgets screen, String key, String value) {
        ListPreference list = (ListPreference) click(screen, key);
        int i = list.findIndexOfValue(value);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) list.getDialog()).getListView().performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first SeekBar found depth-first, or null when the tree holds none.
     */
    static SeekBar seekBarIn(View v) {
        if (v instanceof SeekBar) return (SeekBar) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar s = seekBarIn(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }
}
