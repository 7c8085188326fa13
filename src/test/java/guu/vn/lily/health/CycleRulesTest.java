package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cycle rules the home and the calendars rest on, over periods carried over from a version-1 or 2
 * database: averages of the gaps (smart cycle), today's phase, the six fertile days, predicted
 * periods, and diaries marked deleted left off the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CycleRulesTest {

    /** A database at `version` (1 or 2) holding periods (start, length) and diaries (date, answers), opened by the app as after an update. */
    static DatabaseManager upgradedFrom(int version, Object[][] periods, Object[][] diaries) {
        Context app = RuntimeEnvironment.getApplication();
        LilyApplication.getDatabaseManager().close();
        app.deleteDatabase("lily.db");
        File file = app.getDatabasePath("lily.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE periods(id INTEGER PRIMARY KEY AUTOINCREMENT, guu_id TEXT, start_date TEXT, period_length INTEGER)");
        old.execSQL("CREATE TABLE diaries(id INTEGER PRIMARY KEY AUTOINCREMENT, guu_id TEXT, date TEXT, json_data TEXT)");
        for (Object[] p : periods) old.execSQL("INSERT INTO periods(guu_id,start_date,period_length) VALUES ('g',?,?)", p);
        for (Object[] d : diaries) old.execSQL("INSERT INTO diaries(guu_id,date,json_data) VALUES ('g',?,?)", d);
        old.setVersion(version);
        old.close();
        return LilyApplication.resetDatabaseManager();
    }

    static boolean has(List<Object> day, Class<?> type) {
        if (day == null) return false;
        for (Object o : day) if (type.isInstance(o)) return true;
        return false;
    }

    static PeriodObj period(List<Object> day) {
        for (Object o : day) if (o instanceof PeriodObj) return (PeriodObj) o;
        return null;
    }

    @Test
    public void upgradedPeriodsGiveAveragedCyclesFertileDaysAndPredictionsAndDeletedDiariesAreLeftOut() {
        // Gaps of 30 and 32 days: the smart cycle is their mean, 31.
        DatabaseManager db = upgradedFrom(2,
                new Object[][]{{Cycle.ago(63), 5}, {Cycle.ago(33), 5}, {Cycle.ago(1), 3}},
                new Object[][]{{Cycle.ago(5), "{\"2\":[1]}"}});
        Diary deleted = new Diary();
        deleted.setDate(Cycle.ago(4));
        deleted.setJson_data("{\"2\":[3]}");
        deleted.setIs_synced(Diary.Sync_Delete);
        db.insertDiary(deleted);

        assertEquals(3, db.getPeriods().size());
        PeriodObj today = db.getTodayPeriod();
        assertEquals(31, today.getCycle_length());
        assertEquals(1, today.getDayofCycle());
        assertEquals("period", today.getState_Phrase());

        Map<String, List<Object>> calendar = db.getCalendarDB();
        // The middle period's own gap is 32: fertile from day 15 to day 20 (18 to 13 days ago).
        assertFalse(has(calendar.get(Cycle.ago(19)), Boolean.class));
        assertTrue(has(calendar.get(Cycle.ago(18)), Boolean.class));
        assertTrue(has(calendar.get(Cycle.ago(13)), Boolean.class));
        assertFalse(has(calendar.get(Cycle.ago(12)), Boolean.class));
        // Recorded days are confirmed; the next period is predicted 31 days after the last start.
        assertEquals(1, period(calendar.get(Cycle.ago(1))).getIs_confirmed());
        assertEquals(0, period(calendar.get(Cycle.ago(-30))).getIs_confirmed());
        assertFalse(has(calendar.get(Cycle.ago(-29)), PeriodObj.class));
        assertTrue(has(calendar.get(Cycle.ago(5)), Integer.class));
        assertFalse(has(calendar.get(Cycle.ago(4)), Integer.class));

        // Smart cycle off: the setting (28 by default) is used instead of the mean.
        LilyApplication.getAppPrefs().save("settingsmart_cycle", false);
        assertEquals(28, db.getTodayPeriod().getCycle_length());
        assertTrue(has(db.getCalendarDB().get(Cycle.ago(-27)), PeriodObj.class));
    }

    @Test
    public void aVersion1DatabaseIsRebuiltAsWell() {
        DatabaseManager db = upgradedFrom(1,
                new Object[][]{{Cycle.ago(33), 5}, {Cycle.ago(1), 3}},
                new Object[][]{{Cycle.ago(5), "{\"2\":[1]}"}});
        assertEquals(2, db.getPeriods().size());
        assertTrue(has(db.getCalendarDB().get(Cycle.ago(5)), Integer.class));
    }
}
