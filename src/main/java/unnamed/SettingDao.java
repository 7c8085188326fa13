/*
 * Reads the one-row "settings" table, if it exists, into a SettingObject and can move it into a
 * Session, dropping the table afterwards. tableExists checks sqlite_master first, so databases
 * without the table give null instead of a query error.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.application.Session;
import guu.vn.lily.entries.SettingObject;

public class SettingDao {

    private static final String TABLE_NAME = "settings";

    private static final String COLUMN_CYCLE_LENGTH = "cycle_length";
    private static final String COLUMN_PERIOD_LENGTH = "period_length";
    private static final String COLUMN_OVULATION_DAY = "ovulation_day";

    private static final String[] columns = {
            COLUMN_CYCLE_LENGTH,
            COLUMN_PERIOD_LENGTH,
            COLUMN_OVULATION_DAY
    };

    /**
     * Counts sqlite_master entries of type table with this exact name. A null name, or a null or
     * closed database, gives false without querying.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery( "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", tableName});

        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * The session is cleared only after settings are read. A missing or empty table returns early
     * and leaves both the session and the database untouched. The table is dropped only after the
     * session has been filled.
     */
    public static void migrateToSession(Session<SettingObject> session, SQLiteDatabase db) {
        SettingObject settingObject = readSettings(db);
        if (settingObject == null) return;

        session.clear();
        session.add(settingObject);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * When several rows exist, each one overwrites settings, so the last row read wins. An empty
     * or missing table gives null.
     */
    public static SettingObject readSettings(SQLiteDatabase db) {
        boolean isExisting = tableExists(db, TABLE_NAME);
        if (isExisting) {
            SettingObject settings = null;
            Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                settings = new SettingObject();

                int cycle_length = cursor.getInt(cursor.getColumnIndex(COLUMN_CYCLE_LENGTH));
                int period_length = cursor.getInt(cursor.getColumnIndex(COLUMN_PERIOD_LENGTH));
                int ovulation_day = cursor.getInt(cursor.getColumnIndex(COLUMN_OVULATION_DAY));

                settings.setCycle_length(cycle_length);
                settings.setPeriod_length(period_length);
                settings.setOvulation_day(ovulation_day);
            }
            cursor.close();
            return settings;
        }
        return null;
    }
}
