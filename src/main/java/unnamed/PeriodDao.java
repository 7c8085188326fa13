/*
 * Keeps period records (start date, cycle length, period length) in the local "periods" SQLite
 * table, with each row's sync state in is_synced. Writers key rows by the autoincrement local id.
 * Readers rebuild PeriodObj instances from the shared columns projection and differ only in their
 * WHERE filter. insertAll and markSynced write PeriodObj.Sync_Server, markDeleted writes
 * PeriodObj.Sync_Delete, and the pending and incomplete queries filter on literal is_synced
 * values. fixStartDateTimestamps and isDataMigrated handle rows whose start_date has no '-'. Every
 * method works on a caller-supplied open SQLiteDatabase and keeps no state of its own.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PeriodDao {

    private static final String TABLE_NAME = "periods";

    public static final String COLUMN_ID = "id";
    private static final String COLUMN_PERIOD_ID = "period_id";
    public static final String COLUMN_GUU_ID = "guu_id";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_CYCLE_LENGTH = "cycle_length";
    public static final String COLUMN_PERIOD_LENGTH = "period_length";
    public static final String COLUMN_IS_SYNCED = "is_synced";

    /**
     * Projection shared by every query here. It names period_id, so any query using it needs that
     * column to exist in the table; ALTER_ADD_PERIOD_ID is the statement that adds the column to a
     * table lacking it.
     */
    public static final String[] columns = {
            COLUMN_ID,
            COLUMN_GUU_ID,
            COLUMN_PERIOD_ID,
            COLUMN_START_DATE,
            COLUMN_CYCLE_LENGTH,
            COLUMN_PERIOD_LENGTH,
            COLUMN_IS_SYNCED
    };

    /**
     * The format arguments follow the SQL column order rather than the columns array: id,
     * period_id, guu_id, start_date, the two lengths, then is_synced. The defaults of 28 and 5
     * apply only when an insert leaves those columns out, and insert and insertAll always put
     * them.
     */
    private static final String CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT NOT NULL, %s INTEGER DEFAULT 28, %s INTEGER DEFAULT 5, %s INTEGER)",
            TABLE_NAME,
            COLUMN_ID,
            COLUMN_PERIOD_ID,
            COLUMN_GUU_ID,
            COLUMN_START_DATE,
            COLUMN_CYCLE_LENGTH,
            COLUMN_PERIOD_LENGTH,
            COLUMN_IS_SYNCED);



    public static final String ALTER_ADD_PERIOD_ID = String.format("ALTER TABLE %s ADD COLUMN %s TEXT",
            TABLE_NAME, COLUMN_PERIOD_ID);
    /**
     * IF NOT EXISTS makes repeat calls no-ops, so this never adds period_id to a table that
     * already exists without it.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Empties the table, including rows not yet synced, but leaves its schema in place.
     */
    public static void deleteAll(SQLiteDatabase db) {
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Each row is stored as Sync_Server whatever sync state the object carries, and each insert
     * runs on its own with no enclosing transaction. A failed insert returns -1, which is ignored
     * here. An empty list writes nothing, and the objects' own ids are not used, so autoincrement
     * assigns new ones.
     */
    public static void insertAll(SQLiteDatabase db, List<PeriodObj> periodObjs) {
        for (PeriodObj periodObj : periodObjs) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_GUU_ID, periodObj.getGuu_id());
            values.put(COLUMN_PERIOD_ID, periodObj.getPeriod_id());
            values.put(COLUMN_START_DATE, periodObj.getStart_date());
            values.put(COLUMN_CYCLE_LENGTH, periodObj.getCycle_length());
            values.put(COLUMN_PERIOD_LENGTH, periodObj.getPeriod_length());
            values.put(COLUMN_IS_SYNCED, PeriodObj.Sync_Server);
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * Unlike insertAll, this keeps the object's own is_synced value. It returns the new row id, or
     * -1 when the insert fails; the object's id field is neither written nor updated.
     */
    public static long insert(SQLiteDatabase db, PeriodObj periodObj) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_GUU_ID, periodObj.getGuu_id());
        values.put(COLUMN_PERIOD_ID, periodObj.getPeriod_id());
        values.put(COLUMN_START_DATE, periodObj.getStart_date());
        values.put(COLUMN_CYCLE_LENGTH, periodObj.getCycle_length());
        values.put(COLUMN_PERIOD_LENGTH, periodObj.getPeriod_length());
        values.put(COLUMN_IS_SYNCED, periodObj.getIs_synced());
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Matches the row by local id and rewrites every column except guu_id. It returns true when at
     * least one row changed, so an id that matches no row gives false.
     */
    public static boolean update(SQLiteDatabase db, PeriodObj periodObj) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PERIOD_ID, periodObj.getPeriod_id());
        values.put(COLUMN_START_DATE, periodObj.getStart_date());
        values.put(COLUMN_CYCLE_LENGTH, periodObj.getCycle_length());
        values.put(COLUMN_PERIOD_LENGTH, periodObj.getPeriod_length());
        values.put(COLUMN_IS_SYNCED, periodObj.getIs_synced());
        int rs = db.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(periodObj.getId())});
        return rs > 0 ? true : false;
    }

    /**
     * Sets only is_synced to Sync_Server on the row with this local id, inside a transaction
     * around that single update. It returns false when no row has the id.
     */
    public static boolean markSynced(SQLiteDatabase db, int id) {
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_SYNCED, PeriodObj.Sync_Server);
        int rs = db.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.setTransactionSuccessful();
        db.endTransaction();
        return rs > 0 ? true : false;
    }

    /**
     * Returns rows whose is_synced is not 2, sorted by start_date as text rather than as dates.
     * The bound "2" is compared numerically against the INTEGER column. A NULL is_synced (rows
     * copied by a database upgrade) is kept as well.
     */
    public static List<PeriodObj> getPendingPeriods(SQLiteDatabase db) {
        Cursor cursor = null;
        List<PeriodObj> periodObjs = new ArrayList<PeriodObj>();
        String orderBy = String.format("%s ASC", COLUMN_START_DATE);
        cursor = db.query(TABLE_NAME, columns, COLUMN_IS_SYNCED + " IS NULL OR " + COLUMN_IS_SYNCED + " != ?", new String[]{"2"}, null, null, orderBy );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String guu_id = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_ID));

                // pId stays null unless the cursor reports a period_id column.
                String pId = null;
                if (cursor.getColumnIndex(COLUMN_PERIOD_ID) != -1) {
                    pId = cursor.getString(cursor.getColumnIndex(COLUMN_PERIOD_ID));
                }
                String start_date = cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE));
                int cycle_length = cursor.getInt(cursor.getColumnIndex(COLUMN_CYCLE_LENGTH));
                int period_length = cursor.getInt(cursor.getColumnIndex(COLUMN_PERIOD_LENGTH));
                int is_synced = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNCED));
                PeriodObj periodObj = new PeriodObj();
                periodObj.setId(id);
                periodObj.setPeriod_id(pId);
                periodObj.setGuu_id(guu_id);
                periodObj.setStart_date(start_date);
                periodObj.setCycle_length(cycle_length);
                periodObj.setPeriod_length(period_length);
                periodObj.setIs_synced(is_synced);
                // is_confirmed is not a column; every object read back is set to 1.
                periodObj.setIs_confirmed(1);
                periodObjs.add(periodObj);
            }
            cursor.close();
        }
        return periodObjs;
    }

    /**
     * Returns rows not marked 1, including rows marked 2 by markDeleted, plus any row with no
     * period_id. A NULL is_synced row appears only through the period_id test.
     */
    public static List<PeriodObj> getIncompletePeriods(SQLiteDatabase db) {
        Cursor cursor = null;
        List<PeriodObj> periodObjs = new ArrayList<PeriodObj>();
        String orderBy = String.format("%s ASC", COLUMN_START_DATE);
        cursor = db.query(TABLE_NAME, columns, COLUMN_IS_SYNCED + " != ? OR " + COLUMN_PERIOD_ID + " is null",
                new String[]{"1"}, null, null, orderBy );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String guu_id = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_ID));

                String pId = null;
                if (cursor.getColumnIndex(COLUMN_PERIOD_ID) != -1) {
                    pId = cursor.getString(cursor.getColumnIndex(COLUMN_PERIOD_ID));
                }
                String start_date = cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE));
                int cycle_length = cursor.getInt(cursor.getColumnIndex(COLUMN_CYCLE_LENGTH));
                int period_length = cursor.getInt(cursor.getColumnIndex(COLUMN_PERIOD_LENGTH));
                int is_synced = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNCED));
                PeriodObj periodObj = new PeriodObj();
                periodObj.setId(id);
                periodObj.setPeriod_id(pId);
                periodObj.setGuu_id(guu_id);
                periodObj.setStart_date(start_date);
                periodObj.setCycle_length(cycle_length);
                periodObj.setPeriod_length(period_length);
                periodObj.setIs_synced(is_synced);
                periodObj.setIs_confirmed(1);
                periodObjs.add(periodObj);
            }
            cursor.close();
        }
        return periodObjs;
    }

    /**
     * Returns every row ordered by start_date text, including rows marked by markDeleted.
     */
    public static List<PeriodObj> getAllPeriods(SQLiteDatabase db) {
        Cursor cursor = null;
        List<PeriodObj> periodObjs = new ArrayList<PeriodObj>();
        String orderBy = String.format("%s ASC", COLUMN_START_DATE);
        cursor = db.query(TABLE_NAME, columns, null, null, null, null, orderBy );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String guu_id = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_ID));

                String pId = null;
                if (cursor.getColumnIndex(COLUMN_PERIOD_ID) != -1) {
                    pId = cursor.getString(cursor.getColumnIndex(COLUMN_PERIOD_ID));
                }
                String start_date = cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE));
                int cycle_length = cursor.getInt(cursor.getColumnIndex(COLUMN_CYCLE_LENGTH));
                int period_length = cursor.getInt(cursor.getColumnIndex(COLUMN_PERIOD_LENGTH));
                int is_synced = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNCED));
                PeriodObj periodObj = new PeriodObj();
                periodObj.setId(id);
                periodObj.setPeriod_id(pId);
                periodObj.setGuu_id(guu_id);
                periodObj.setStart_date(start_date);
                periodObj.setCycle_length(cycle_length);
                periodObj.setPeriod_length(period_length);
                periodObj.setIs_synced(is_synced);
                periodObj.setIs_confirmed(1);
                periodObjs.add(periodObj);
            }
            cursor.close();
        }
        return periodObjs;
    }

    /**
     * Reads all rows in no set order. For each start_date without '-', it sets the corrected
     * milliseconds on the object and writes the row back through update while the cursor is still
     * open.
     */
    public static void fixStartDateTimestamps(SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE_NAME, columns, null, null,null,null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String guu_id = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_ID));

                String pId = null;
                if (cursor.getColumnIndex(COLUMN_PERIOD_ID) != -1) {
                    pId = cursor.getString(cursor.getColumnIndex(COLUMN_PERIOD_ID));
                }
                String start_date = cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE));
                int cycle_length = cursor.getInt(cursor.getColumnIndex(COLUMN_CYCLE_LENGTH));
                int period_length = cursor.getInt(cursor.getColumnIndex(COLUMN_PERIOD_LENGTH));
                int is_synced = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SYNCED));
                PeriodObj periodObj = new PeriodObj();
                periodObj.setId(id);
                periodObj.setPeriod_id(pId);
                periodObj.setGuu_id(guu_id);
                periodObj.setStart_date(start_date);
                periodObj.setCycle_length(cycle_length);
                periodObj.setPeriod_length(period_length);
                periodObj.setIs_synced(is_synced);
                periodObj.setIs_confirmed(1);

                // Start dates without '-' are stored as milliseconds and get converted
                if (!start_date.contains("-")) {
                    // update then writes whatever getStart_date returns, together with the other
                    // fields as read. is_synced keeps its stored value, so the conversion does not
                    // change a row's sync state.
                    long start_timemillis = TimeUtils.correctMiliseconds(start_date);
                    periodObj.setStart_dateTimemillis(start_timemillis);
                    //Update
                    update(db, periodObj);
                }
            }
            cursor.close();
        }
    }

    /**
     * A soft delete: the row stays, its period fields are rewritten from the object, and is_synced
     * becomes Sync_Delete. getPendingPeriods and getIncompletePeriods then filter on that stored
     * value. It returns false when no row has the object's id.
     */
    public static boolean markDeleted(SQLiteDatabase db, PeriodObj periodObj) {
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PERIOD_ID, periodObj.getPeriod_id());
        values.put(COLUMN_START_DATE, periodObj.getStart_date());
        values.put(COLUMN_CYCLE_LENGTH, periodObj.getCycle_length());
        values.put(COLUMN_PERIOD_LENGTH, periodObj.getPeriod_length());
        values.put(COLUMN_IS_SYNCED, PeriodObj.Sync_Delete);
        int rs = db.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(periodObj.getId())});
        db.setTransactionSuccessful();
        db.endTransaction();
        return rs > 0 ? true : false;
    }

    /**
     * Removes the row by local id outright, unlike markDeleted; returns true only if a row was
     * removed.
     */
    public static boolean delete(SQLiteDatabase db, PeriodObj periodObj) {
        db.beginTransaction();
        int rs = db.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[]{String.valueOf(periodObj.getId())});
        db.setTransactionSuccessful();
        db.endTransaction();
        return rs > 0 ? true : false;
    }


    /**
     * Only the first row decides the result. A start_date without '-' gives false. A start_date
     * with '-' gives true, because a successful query means the cursor has the period_id column.
     * An empty table gives false. A failing query, such as one naming period_id on a table without
     * it, is caught and also gives false.
     */
    public static boolean isDataMigrated(SQLiteDatabase db) {
        try {
            Cursor cursor = db.query(TABLE_NAME, columns, null, null,null,null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String start_date = cursor.getString(cursor.getColumnIndex(COLUMN_START_DATE));

                    if (!start_date.contains("-")) {
                        cursor.close();
                        return false;
                    } else {
                        if (cursor.getColumnIndex(COLUMN_PERIOD_ID) != -1) {
                            cursor.close();
                            return true;
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
