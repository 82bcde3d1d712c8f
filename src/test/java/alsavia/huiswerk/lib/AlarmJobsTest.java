/*
 * Runs the app end to end under Robolectric. Settings screens or direct preference writes set up
 * silent mode, lesson notices, the week page and homework reminders. The tests then move a faked
 * clock to each scheduled alarm, fire it, and check the ringer, the notifications or the views.
 * The clock is faked by swapping the JVM default time zone, and millisAt and todayKey read time
 * through that zone.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * next picks scheduled alarms by these intent actions: one for notices and reminders, one for
     * ringer changes.
     */
    private static final String REFRESH_ALARM = "alsavia.huiswerk.REFRESH_ALARM";
    private static final String REFRESH_RINGER = "alsavia.huiswerk.REFRESH_RINGER";
    private static final long DAY = 24 * 3600000L;

    private final TimeZone zone = TimeZone.getDefault();
    private long baseDay;
    private Context ctx;
    private HomeworkDbHelper db;
    private AudioManager audio;
    private AlarmManager alarms;
    private NotificationManager notes;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Today's midnight in UTC; setClock counts minutes from here, so every test stays on this
        // one date.
        baseDay = now - now % DAY;
        db = new HomeworkDbHelper(ctx);
        // Vacations are loaded through a static call before any refresh runs; the vacation test
        // calls it again after inserting a row.
        VacationCalendar.loadVacations(db);
        audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        notes = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        db.close();
        // setClock replaces the JVM-wide default zone, so the zone is put back for later tests.
        TimeZone.setDefault(zone);
    }

    /** The device clock reads hhmm (second 0) on one fixed day: Calendar.getInstance agrees. */
    private void setClock(int hhmm) {
        // Example: 950 gives (9*60 + 50) * 60000 = 35,400,000 ms after baseDay.
        long wanted = baseDay + (hhmm / 100 * 60 + hhmm % 100) * 60000L;
        // The zone's offset is the gap from the real instant to the wanted one, so local time
        // reads exactly hhmm at this moment and then runs on in real time.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - System.currentTimeMillis()), "lesdag"));
    }

    /**
     * Takes the day from the current default zone, so after setClock it is the faked day; 2400
     * rolls over leniently to the midnight that starts the next day.
     */
    private static long millisAt(int hhmm) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hhmm / 100);
        cal.set(Calendar.MINUTE, hhmm % 100);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static int todayKey() {
        Calendar cal = Calendar.getInstance();
        // Month is zero-based: 5 March 2025 gives 20250205, the app's date key.
        return cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /** One timetable over this year with a 7-day week; subject 1 "Wiskunde", lessons on today's weekday. */
    private void timetable(int... beginEnd) {
        // Seven days per week, so today's weekday belongs to the timetable whichever day it is.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("HW_PREF_NUMDAYS", 7).commit();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // year*10000 has month 0 and day 0, so the range starts before 1 January and ends at
        // year*10000 + 1131, which is 31 December.
        db.insertRoosternaam("Rooster", year * 10000, year * 10000 + 1131, 0, "", 0, 8, 1, 1);
        db.insertSubject("Wiskunde", "wi");
        int dag = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Arguments come in begin/end pairs, and pair k becomes hour k+1: (1000, 1050, 1110, 1150)
        // gives hour 1 from 10:00 to 10:50 and hour 2 from 11:10 to 11:50.
        for (int i = 0; i < beginEnd.length; i += 2)
            db.insertLesson(1, dag, i / 2 + 1, beginEnd[i], beginEnd[i + 1], 1, "B12", 0, "", "", "");
    }

    /**
     * Earliest pending alarm with the given action, or null when none is scheduled.
     */
    private ScheduledAlarm next(String action) {
        ScheduledAlarm first = null;
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()) && (first == null || a.triggerAtTime < first.triggerAtTime))
                first = a;
        return first;
    }

    /** The clock reaches the alarm's minute and the alarm goes off. */
    private void fire(ScheduledAlarm alarm, int hhmm) {
        assertEquals(millisAt(hhmm), alarm.triggerAtTime);
        setClock(hhmm);
        shadowOf(alarms).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }

    private static void click(PreferenceActivity screen, String key) {
        // Clicks the preference's row in the root list, so its normal click handling runs as it
        // would for a user tap.
        Preference pref = screen.findPreference(key);
        ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == pref)
                screen.getListView().performItemClick(null, i, i);
    }

    private static void enter(PreferenceActivity screen, String key, String value) {
        Preference pref = screen.findPreference(key);
        // The change listener runs first, as the preference UI calls it before storing, and it
        // must accept; only then is the value stored on the preference.
        assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value));
        if (pref instanceof ListPreference)
            ((ListPreference) pref).setValue(value);
        else
            ((EditTextPreference) pref).setText(value);
    }

    private static void leave(ActivityController<?> screen) {
        // Pause, stop and destroy let the screen's leaving code run; idling then runs what it
        // posted.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private List<String> noticeTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(notes).getAllNotifications())
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return texts;
    }

    @Test
    public void ringerSilentInLessonAndBackAfter() {
        setClock(950);
        // With one lesson from 10:00 to 10:50, 5 minutes before and 10 after, the ringer is silent
        // from 9:55 until 11:00. Then the earlier vibrate mode returns, and the next ringer
        // refresh is at midnight.
        timetable(1000, 1050);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        ActivityController<InstellingenStil> controller = Robolectric.buildActivity(InstellingenStil.class).setup();
        InstellingenStil stil = controller.get();
        click(stil, "HW_PREF_SILENTMODE");
        enter(stil, "HW_PREF_SILENTBEFORE_STRING", "5");
        enter(stil, "HW_PREF_SILENTAFTER_STRING", "10");
        leave(controller);

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        fire(next(REFRESH_RINGER), 955);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        fire(next(REFRESH_RINGER), 1100);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(millisAt(2400), next(REFRESH_RINGER).triggerAtTime);
    }

    @Test
    public void shortBreaksStaySilentChangesAndVacationsCount() {
        setClock(1030);
        // The break from 10:50 to 11:10 is 20 minutes, within the 20-minute limit, so it stays
        // silent; the break from 11:50 to 13:00 is 70 minutes and does not.
        timetable(1000, 1050, 1110, 1150, 1300, 1345);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("HW_PREF_SILENTMODE", true)
                .putInt("HW_PREF_SILENTBREAK", 20).commit();
        HuisWerkMain.broadcastRingerRefresh(ctx);
        ShadowLooper.idleMainLooper();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // A row for hour 3 dated today. After it, the 11:50 alarm restores the normal ringer and
        // the next refresh is at midnight, so the 13:00 lesson no longer silences.
        db.insertLesson(1, -99, 3, 1300, 1345, 1, "", todayKey(), "", "", "");
        HuisWerkMain.broadcastRingerRefresh(ctx);
        ShadowLooper.idleMainLooper();
        fire(next(REFRESH_RINGER), 1150);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(millisAt(2400), next(REFRESH_RINGER).triggerAtTime);

        setClock(1020);
        // At 10:20 the first lesson is running, yet a vacation today keeps the ringer normal.
        db.insertVacation(todayKey(), todayKey(), "Studiedag");
        VacationCalendar.loadVacations(db);
        HuisWerkMain.broadcastRingerRefresh(ctx);
        ShadowLooper.idleMainLooper();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void noticesBeforeLessonStartAndEnd() {
        setClock(940);
        // Notices come 10 minutes before the start and 5 before the end, so alarms fire at 9:50
        // and 10:45; the text begins with the subject name and room.
        timetable(1000, 1050);

        ActivityController<InstellingenRooster> controller = Robolectric.buildActivity(InstellingenRooster.class).setup();
        InstellingenRooster rooster = controller.get();
        click(rooster, "HW_PREF_NOTIFY_LESSON");
        enter(rooster, "HW_PREF_NOTIFY_LESSON_BEFORE_STRING", "10");
        click(rooster, "HW_PREF_NOTIFY_LESSON_END");
        enter(rooster, "HW_PREF_NOTIFY_LESSON_BEFORE_END_STRING", "5");
        leave(controller);

        assertTrue(noticeTexts().isEmpty());
        fire(next(REFRESH_ALARM), 950);
        assertEquals(1, noticeTexts().size());
        assertTrue(noticeTexts().get(0), noticeTexts().get(0).startsWith("Wiskunde B12"));
        fire(next(REFRESH_ALARM), 1045);
        assertEquals(2, noticeTexts().size());
    }

    @Test
    public void timetableSettingsShapeTheWeekPage() {
        ActivityController<InstellingenRooster> controller = Robolectric.buildActivity(InstellingenRooster.class).setup();
        InstellingenRooster rooster = controller.get();
        enter(rooster, "HW_PREF_NUMDAYS_STRING", "3");
        enter(rooster, "HW_PREF_NUMHOURS_STRING", "4");
        // Three days, four hours and a week starting at weekday 4: column 3 shows, column 4 is
        // gone, day 1 has four rows, and its header starts with that weekday's name.
        enter(rooster, "HW_PREF_FSDOW_STRING", "4");
        leave(controller);

        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A dialog is open after start-up; its positive button is pressed before switching pages.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.selectNavigationItem(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.coldag3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.coldag4).getVisibility());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.coldag1)).getChildCount());
        String head = ((TextView) main.findViewById(R.id.kopdag1).findViewById(R.id.dag)).getText().toString();
        assertTrue(head, head.startsWith(HomeWorkUtils.getWeekdayName(main, 4) + "-"));
    }

    @Test
    public void reminderAtItsTimeOpensHomeworkAndIsDone() {
        setClock(1755);
        db.insertSubject("Aardrijkskunde", "ak");
        db.insertHomework(1, "H3", "p. 12", "Kaart leren", 0, 0, todayKey());
        // The date key times 10000 plus hhmm, as a long: 20250205 gives 202502051800, beyond the
        // int range.
        long at = todayKey() * 10000L + 1800;
        db.insertNotify(1, at, 0);
        HuisWerkMain.broadcastRefresh(ctx);
        ShadowLooper.idleMainLooper();

        assertTrue(noticeTexts().isEmpty());
        // At 18:00 one notification appears, titled with the subject and showing the homework
        // text. It opens EditHuiswerk for row 1, and the reminder's gedaan column becomes 1.
        fire(next(REFRESH_ALARM), 1800);
        List<Notification> shown = shadowOf(notes).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Aardrijkskunde", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(noticeTexts().get(0).contains("Kaart leren"));
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(EditHuiswerk.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("_id", 0));
        TimestampValueCursor row = db.getNotify(1);
        assertEquals(1, row.getLong(row.getColumnIndexOrThrow("gedaan")));
        row.close();
    }
}
