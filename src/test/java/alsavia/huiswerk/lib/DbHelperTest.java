/*
 * Exercises the homework database helper against a real SQLite database under Robolectric, one
 * scenario per test. Each test puts a new HomeworkDbHelper in the db field, and tearDown closes
 * it. The tests write rows through the helper's insert methods and read them back through its
 * typed cursors, checking both the values and the order the queries return. Dates are packed as
 * year*10000 + month*100 + day and times as hours*100 + minutes. The upgrade test instead writes
 * an older schema straight to the database file and lets the helper migrate it to version 12.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android framework, so SQLiteDatabase and shared preferences work on the
 * plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private Context ctx;
    private HomeworkDbHelper db;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance per test, so db is still null if a test fails before building
        // the helper.
        if (db != null) db.close();
    }

    private static Set<String> columns(SQLiteDatabase sql, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = sql.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) names.add(c.getString(1));
        c.close();
        return names;
    }

    /**
     * Reads the first column of the first row, so the query must return at least one row, as a
     * count(*) always does.
     */
    private static int count(SQLiteDatabase sql, String query) {
        Cursor c = sql.rawQuery(query, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void freshDatabaseHasSchemaAndLessonHours() {
        db = new HomeworkDbHelper(ctx);
        SQLiteDatabase sql = db.getReadableDatabase();
        assertEquals(12, sql.getVersion());
        for (String t : new String[]{"vakken", "huiswerk", "huiswerkfoto", "huiswerkboek", "huiswerknotify", "roosternaam",
                "roosterles", "lesuren", "vakantie", "vakinfonew", "preferences", "cijferset", "cijfers", "markwanted", "relnotes"}) {
            assertFalse(t, columns(sql, t).isEmpty());
        }
        // A new database is seeded with 20 lesson hours, each ending after it starts.
        for (int uur = 1; uur <= 20; uur++) {
            TimeRangeCursor c = db.getLesuren(uur);
            assertEquals(1, c.getCount());
            assertTrue(c.getStop() > c.getStart());
            c.close();
        }
        TimeRangeCursor first = db.getLesuren(1);
        // Hour 1 runs from 8:30 (830) to 9:20 (920).
        assertEquals(830, first.getStart());
        assertEquals(920, first.getStop());
        first.close();
        // A new database already holds one grade set, which the grades test uses as its first set.
        assertEquals(1, db.getCijfersets().getCount());
    }

    @Test
    public void homeworkSavedReadDoneAndDeleted() {
        db = new HomeworkDbHelper(ctx);
        db.insertSubject("Wiskunde", "WI");
        // With only one subject, the first row of the sorted cursor is its id.
        long vak = db.getSubjects(SortKey.naam).getId();
        // The 0 ends up as klaar and the 1 as toets, as the reads below show. The date 20240204 is
        // 4 March 2024.
        db.insertHomework(vak, "H3", "p. 12", "opgave 1-5", 0, 1, 20240204);
        HomeworkCursor list = db.getHomeworkOrdered(DateColumn.datum);
        assertEquals(1, list.getCount());
        long id = list.getId();
        list.close();

        HomeworkItemCursor item = db.getHuiswerkById(id);
        assertEquals("Wiskunde", item.getNaam());
        assertEquals("H3", item.getHoofdstuk());
        assertEquals("p. 12", item.getPagina());
        assertEquals("opgave 1-5", item.getOmschrijving());
        assertEquals(1, item.getToets());
        assertEquals(0, item.getKlaar());
        assertEquals(20240204, item.getDatum());
        // A new row gets eventid -1.
        assertEquals(-1, item.getEventid());
        item.close();

        // The quote in "it's done" checks that such text is stored and read back unchanged.
        db.saveHomework(id, vak, "H4", "p. 20", "it's done", 0, 0, 20240205);
        // saveHomework passes klaar 0, so klaar is set afterwards, and the later update is what is
        // read back.
        db.updateHuiswerkKlaar(id, 1);
        item = db.getHuiswerkById(id);
        assertEquals("H4", item.getHoofdstuk());
        assertEquals("it's done", item.getOmschrijving());
        assertEquals(0, item.getToets());
        assertEquals(20240205, item.getDatum());
        assertEquals(1, item.getKlaar());
        item.close();
        // The only item is now done, so nothing unfinished is counted for 20240205.
        assertEquals(0, db.countUnfinishedNonTests(20240205));

        db.deleteHuiswerk(id);
        // A deleted id gives an empty cursor rather than null.
        assertEquals(0, db.getHuiswerkById(id).getCount());
    }

    @Test
    public void timetableLessonsOfADayWithAOneOffChange() {
        db = new HomeworkDbHelper(ctx);
        db.insertSubject("Engels", "EN");
        db.insertSubject("Frans", "FA");
        db.insertSubject("Wiskunde", "WI");
        // Subjects come back sorted by name, so the rows are Engels, Frans, Wiskunde in that
        // order.
        ShortNameCursor s = db.getSubjects(SortKey.naam);
        long en = s.getId(); s.moveToNext();
        long fa = s.getId(); s.moveToNext();
        long wi = s.getId();
        s.close();
        // The timetable covers 20240000 (1 January 2024) to 20241131 (31 December 2024).
        db.insertRoosternaam("Rooster", 20240000, 20241131, 0, "", 0, 5, 1, 1);
        int rooster = db.getRoosternamen().getId();
        // Lessons with datum 0 repeat every week on their day.
        db.insertLesson(rooster, Calendar.MONDAY, 1, 830, 920, wi, "A1", 0, "Jansen", "", "");
        db.insertLesson(rooster, Calendar.MONDAY, 2, 920, 1010, en, "A2", 0, "Smit", "", "");
        db.insertLesson(rooster, Calendar.TUESDAY, 1, 830, 920, fa, "B1", 0, "Vos", "", "");
        // Monday 4 March 2024 (months count from 0); hour 2 moves to another subject that day only
        int monday = 20240204;
        db.insertLesson(rooster, Calendar.MONDAY, 2, 930, 1020, fa, "B7", monday, "Vos", "", "");

        // getDayLessons returns the weekly lessons only: hour 2 still reads Engels, and the dated
        // row is not merged in.
        PeriodCursor day = db.getDayLessons(monday);
        assertEquals(2, day.getCount());
        assertEquals(1, day.getUur());
        assertEquals("Wiskunde", day.getNaam());
        assertEquals("A1", day.getLokaal());
        day.moveToNext();
        assertEquals(2, day.getUur());
        assertEquals("Engels", day.getNaam());
        day.close();

        // getRoosterLessons returns only rows dated that exact day, here the single change.
        PeriodCursor change = db.getRoosterLessons(monday);
        assertEquals(1, change.getCount());
        assertEquals(2, change.getUur());
        assertEquals("Frans", change.getNaam());
        assertEquals(930, change.getBegin());
        assertEquals("B7", change.getLokaal());
        change.close();

        // monday + 7 is 20240211, 11 March, the same weekday but with no change stored. Adding
        // days to the packed value only works within one month.
        assertEquals(0, db.getRoosterLessons(monday + 7).getCount());
        // 20240205 is Tuesday 5 March, which has just the weekly French lesson.
        PeriodCursor tuesday = db.getDayLessons(monday + 1);
        assertEquals(1, tuesday.getCount());
        assertEquals("Frans", tuesday.getNaam());
        tuesday.close();
        // a Saturday is outside the five school days, and a date outside the timetable has no lessons
        assertEquals(0, db.getDayLessons(20240209).getCount());
        assertEquals(0, db.getDayLessons(20250204).getCount());
    }

    @Test
    public void gradesOfASubjectInASet() {
        db = new HomeworkDbHelper(ctx);
        db.insertSubject("Engels", "EN");
        db.insertSubject("Wiskunde", "WI");
        ShortNameCursor s = db.getSubjects(SortKey.naam);
        long en = s.getId(); s.moveToNext();
        long wi = s.getId();
        s.close();
        // The set made with the database comes first in the cursor, and Periode 2 comes second.
        db.insertCijferset("Periode 2");
        IdNameCursor sets = db.getCijfersets();
        long p1 = sets.getId(); sets.moveToNext();
        long p2 = sets.getId();
        sets.close();
        // H2 is inserted before H1, yet the query returns H1 first. H1 has both the earlier date
        // and the smaller description.
        db.insertCijfer(p1, wi, "toets H2", 20240210, 500, 200);
        db.insertCijfer(p1, wi, "toets H1", 20240110, 700, 100);
        db.insertCijfer(p1, en, "woordjes", 20240110, 800, 100);
        db.insertCijfer(p2, wi, "toets H5", 20240310, 900, 100);

        ExamCursor grades = db.getCijfersBySetAndSubject(p1, wi);
        assertEquals(2, grades.getCount());
        assertEquals("toets H1", grades.getDescription());
        assertEquals(700, grades.getCijfer());
        assertEquals(100, grades.getFactor());
        grades.moveToNext();
        assertEquals("toets H2", grades.getDescription());
        assertEquals(500, grades.getCijfer());
        assertEquals(200, grades.getFactor());
        assertEquals(20240210, grades.getDatum());
        long h2 = grades.getId();
        grades.close();

        // Only subjects with grades in the set are listed, Engels before Wiskunde. Set p2 holds
        // just Wiskunde.
        SubjectCursor subjects = db.getCijfersetSubjects(p1);
        assertEquals(2, subjects.getCount());
        assertEquals("Engels", subjects.getName());
        subjects.moveToNext();
        assertEquals(wi, subjects.getVakId());
        subjects.close();
        assertEquals(1, db.getCijfersetSubjects(p2).getCount());

        // The lookup by subject, date and description finds exactly the H2 row.
        IdCursor byTest = db.getCijfers(wi, 20240210, "toets H2");
        assertEquals(1, byTest.getCount());
        assertEquals(h2, byTest.getId());
        byTest.close();

        // The update rewrites every field, so the factor also goes from 200 back to 100.
        db.updateCijfer(h2, p1, wi, "toets H2", 20240210, 650, 100);
        GradeSetCursor g = db.getCijfer(h2);
        assertEquals(650, g.getCijfer());
        assertEquals(p1, g.getSetId());
        g.close();

        db.insertMarkWanted(p1, wi, 600, 100);
        MarkCursor wanted = db.getMarkWantedBySubject(p1, wi);
        assertEquals(600, wanted.getMark());
        db.updateMarkWanted(wanted.getId(), 750, 200);
        // getMarkWanted takes an int id, hence the cast from the long cursor id.
        MarkCursor read = db.getMarkWanted((int) wanted.getId());
        assertEquals(750, read.getMark());
        assertEquals(200, read.getFactor());
        assertEquals(wi, read.getSubjectId());
        wanted.close();
        read.close();

        // Deletion is limited to one set and subject, so the p2 grade survives.
        db.deleteCijfersBySetAndSubject(p1, wi);
        assertEquals(0, db.getCijfersBySetAndSubject(p1, wi).getCount());
        assertEquals(1, db.getCijfersBySetAndSubject(p2, wi).getCount());
    }

    @Test
    public void vacationDayFound() {
        db = new HomeworkDbHelper(ctx);
        // 20240112 to 20240120 is 12 to 20 February 2024, and Calendar.FEBRUARY is also 1. The end
        // is inclusive: the 20th is a vacation day, the 21st is not.
        db.insertVacation(20240112, 20240120, "Voorjaarsvakantie");
        // An end of 0 makes a single day, 28 April 2024 (20240328), so the 29th is not a vacation
        // day.
        db.insertVacation(20240328, 0, "Studiedag");
        // VacationCalendar works from what loadVacations read. It must be reloaded after a change,
        // as is done after the delete below.
        VacationCalendar.loadVacations(db);
        // Only the date fields are set, and the time of day from getInstance stays.
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.FEBRUARY, 12);
        assertTrue(VacationCalendar.isVacationDay(cal));
        assertEquals("Voorjaarsvakantie", VacationCalendar.getVacationName(cal));
        cal.set(2024, Calendar.FEBRUARY, 20);
        assertTrue(VacationCalendar.isVacationDay(cal));
        cal.set(2024, Calendar.FEBRUARY, 21);
        assertFalse(VacationCalendar.isVacationDay(cal));
        assertEquals("", VacationCalendar.getVacationName(cal));
        cal.set(2024, Calendar.APRIL, 28);
        assertEquals("Studiedag", VacationCalendar.getVacationName(cal));
        cal.set(2024, Calendar.APRIL, 29);
        assertFalse(VacationCalendar.isVacationDay(cal));
        // Vacations are deleted by their start date.
        db.deleteVacation(20240112);
        VacationCalendar.loadVacations(db);
        cal.set(2024, Calendar.FEBRUARY, 12);
        assertFalse(VacationCalendar.isVacationDay(cal));
    }

    /**
     * Writes a database file under the name the helper opens, runs the statements and stamps the
     * user version. The helper then finds an existing database at that version and upgrades it
     * instead of creating one.
     */
    private void oldDatabase(int version, String... statements) {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("huiswerk"), null);
        for (String s : statements) old.execSQL(s);
        old.setVersion(version);
        old.close();
    }

    @Test
    public void upgradeFromOlderVersionsKeepsRows() {
        // openOrCreateDatabase needs the databases directory, and nothing has created it before
        // the helper runs.
        ctx.getDatabasePath("huiswerk").getParentFile().mkdirs();
        // This version 3 schema has only subjects and homework: no eventid column, lesson hours,
        // timetables or grades.
        oldDatabase(3,
                "CREATE TABLE vakken (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, kort TEXT)",
                "CREATE TABLE huiswerk (_id INTEGER PRIMARY KEY AUTOINCREMENT, vak_id INTEGER, hoofdstuk TEXT, pagina TEXT, omschrijving TEXT, klaar INTEGER, toets INTEGER, datum INTEGER)",
                "INSERT INTO vakken (naam, kort) VALUES ('Wiskunde', 'WI')",
                "INSERT INTO huiswerk (vak_id, hoofdstuk, pagina, omschrijving, klaar, toets, datum) VALUES (1, 'H1', 'p. 3', 'sommen', 0, 0, 20130110)");
        db = new HomeworkDbHelper(ctx);
        SQLiteDatabase sql = db.getWritableDatabase();
        assertEquals(12, sql.getVersion());
        HomeworkItemCursor item = db.getHuiswerkById(1);
        assertEquals("sommen", item.getOmschrijving());
        assertEquals("Wiskunde", item.getNaam());
        // The eventid column added by the upgrade reads -1 for the old row.
        assertEquals(-1, item.getEventid());
        item.close();
        // The upgrade creates lesuren and seeds all 20 hours.
        assertEquals(20, count(sql, "SELECT count(*) FROM lesuren"));
        assertTrue(columns(sql, "cijfers").contains("setid"));
        assertTrue(columns(sql, "roosterles").containsAll(java.util.Arrays.asList("leraar", "roosterid", "email", "phone")));
        assertTrue(columns(sql, "roosternaam").containsAll(java.util.Arrays.asList("active", "prio")));
        assertFalse(columns(sql, "markwanted").isEmpty());
        assertFalse(columns(sql, "huiswerkboek").isEmpty());
        // The upgrade also creates the one default grade set.
        assertEquals(1, db.getCijfersets().getCount());
        db.close();
        // Deleting the file makes the next scenario start from a newly written old database.
        ctx.deleteDatabase("huiswerk");

        // version 5: lessons without a timetable, the old app's timetable 1 in the settings
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("HW_PREF_TIMETABLE", 1).commit();
        // This version has a lesuren row at 815, and a Monday lesson (dag 2 is Calendar.MONDAY)
        // without a timetable id. It also has a grade without a set.
        oldDatabase(5,
                "CREATE TABLE vakken (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, kort TEXT)",
                "CREATE TABLE huiswerk (_id INTEGER PRIMARY KEY AUTOINCREMENT, vak_id INTEGER, hoofdstuk TEXT, pagina TEXT, omschrijving TEXT, klaar INTEGER, toets INTEGER, datum INTEGER, eventid INTEGER DEFAULT -1)",
                "CREATE TABLE lesuren (uur INTEGER PRIMARY KEY, start INTEGER, stop INTEGER)",
                "INSERT INTO lesuren VALUES (1, 815, 905)",
                "CREATE TABLE roosterles (_id INTEGER PRIMARY KEY AUTOINCREMENT, dag INTEGER, uur INTEGER, begin INTEGER, einde INTEGER, vak_id INTEGER, lokaal TEXT, datum INTEGER, leraar TEXT DEFAULT '')",
                "CREATE TABLE cijfers (_id INTEGER PRIMARY KEY AUTOINCREMENT, vak_id INTEGER, description TEXT, datum INTEGER, cijfer INTEGER, factor INTEGER)",
                "INSERT INTO vakken (naam, kort) VALUES ('Engels', 'EN')",
                "INSERT INTO roosterles (dag, uur, begin, einde, vak_id, lokaal, datum, leraar) VALUES (2, 1, 815, 905, 1, 'A4', 0, 'Smit')",
                "INSERT INTO cijfers (vak_id, description, datum, cijfer, factor) VALUES (1, 'woordjes', 20130110, 750, 100)");
        db = new HomeworkDbHelper(ctx);
        sql = db.getWritableDatabase();
        assertEquals(12, sql.getVersion());
        // The upgrade creates one timetable, marked active with prio 1, and attaches the old
        // lesson to it.
        ScheduleSettingsCursor rooster = db.getRoosternamen();
        assertEquals(1, rooster.getCount());
        assertEquals(1, rooster.getActive());
        assertEquals(1, rooster.getPrio());
        int id = rooster.getId();
        rooster.close();
        PeriodCursor lessons = db.getLessonsForRooster(id);
        assertEquals(1, lessons.getCount());
        assertEquals("Engels", lessons.getNaam());
        assertEquals("Smit", lessons.getLeraar());
        assertEquals("", lessons.getPhone());
        lessons.close();
        TimeRangeCursor hour = db.getLesuren(1);
        // The existing hour 1 keeps 815 rather than the 830 that a new database seeds.
        assertEquals(815, hour.getStart());
        hour.close();
        // The old grade ends up in set 1 for subject 1.
        ExamCursor grades = db.getCijfersBySetAndSubject(1, 1);
        assertEquals(1, grades.getCount());
        assertEquals(750, grades.getCijfer());
        grades.close();
    }
}
