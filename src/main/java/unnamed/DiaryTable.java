/*
 * Keeps diary entries in the SQLite table "diaries", one row per entry: a local autoincrement id,
 * a diary_id, a guu_id, a date string, a JSON payload and an is_synced status. createTable has to
 * run before the other calls. Writes turn a Diary into ContentValues, and reads build a new Diary
 * from every column of each row. The status column drives what each read returns: insertAll stamps
 * Diary.Sync_Server, getUnsynced picks rows whose status is not 1 or that lack a diary_id, and
 * getAll, getByDate and paged getPage leave out status 2. saveAll upserts by date, trying
 * updateByDate before insert.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.entries.Diary;
import guu.vn.lily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DiaryTable {
    private static final String TABLE_DIARIES = "diaries";
    private static final String _ID = "id";
    private static final String DIARY_ID = "diary_id";
    private static final String GUU_ID = "guu_id";
    private static final String DATE = "date";
    private static final String JSON_DATA = "json_data";
    private static final String IS_SYNCED = "is_synced";

    /**
     * The projection shared by every query here. Readers look columns up by name with
     * getColumnIndex, so the order of this array does not matter to them.
     */
    private static final String[] columns = new String[]{
            _ID,
            DIARY_ID,
            GUU_ID,
            DATE,
            JSON_DATA,
            IS_SYNCED,
    };

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every open without error once the table exists, but it
        // never alters an existing table. Because date is TEXT, matching and ordering on it
        // compare strings.
        String sqlCreate = String.format(
                "CREATE TABLE IF NOT EXISTS %s" +
                        "(%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER)", TABLE_DIARIES, _ID, DIARY_ID, GUU_ID, DATE, JSON_DATA, IS_SYNCED);

        db.execSQL(sqlCreate);
    }

    public static void deleteAll(SQLiteDatabase db) {
        // A DELETE without a WHERE clause empties the table but does not reset the AUTOINCREMENT
        // counter, so new rows keep getting ids above the old ones.
        String sql = String.format("delete from %s", TABLE_DIARIES);
        db.execSQL(sql);
    }

    /**
     * Inserts every entry without looking for an existing row with the same date or diary_id, and
     * stamps Diary.Sync_Server in place of each entry's own status. Each insert runs on its own
     * unless the caller wraps the loop in a transaction, and a failed insert is not reported.
     */
    public static void insertAll(SQLiteDatabase db, List<Diary> diaryList) {
        for (Diary data : diaryList) {
            ContentValues values = new ContentValues();
            values.put(GUU_ID, data.getGuu_id());
            values.put(DIARY_ID, data.getDiary_id());
            values.put(DATE, data.getDate());
            values.put(JSON_DATA, data.getJson_data());
            values.put(IS_SYNCED, Diary.Sync_Server);

            db.insert(TABLE_DIARIES, null, values);
        }
    }

    /**
     * For each diary, updateByDate rewrites every row with the same date string. Only when no row
     * matched is a new row inserted, so a date that already has two rows updates both and adds
     * none.
     */
    public static void saveAll(SQLiteDatabase db, List<Diary> diaries) {
        for (Diary diary : diaries) {
            if (!updateByDate(db, diary)) {
                insert(db, diary);
            }
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed. The id is not
     * stored back into the Diary.
     */
    public static long insert(SQLiteDatabase db, Diary diary) {
        ContentValues values = new ContentValues();
        values.put(GUU_ID, diary.getGuu_id());
        values.put(DIARY_ID, diary.getDiary_id());
        values.put(DATE, diary.getDate());
        values.put(JSON_DATA, diary.getJson_data());
        values.put(IS_SYNCED, diary.getIs_synced());

        return db.insert(TABLE_DIARIES, null, values);
    }

    /**
     * A pagenumber of 0 or more returns one page, newest date first, with status 2 left out. A
     * negative pagenumber returns every row, status 2 included, in no set order.
     */
    public static List<Diary> getPage(SQLiteDatabase db, final int pagenumber, final int pagesize){
        Cursor cursor = null;
        if(pagenumber>-1){
            // SQLite reads "offset,count" in LIMIT, so pagenumber 2 and pagesize 20 give " 40,20
            // ", which is rows 41 to 60.
            String limit = String.format(" %s,%s ", pagesize*pagenumber, pagesize);
            String orderby = String.format("%s DESC", DATE);

            // The explicit IS NULL is needed because in SQL NULL != '2' is NULL rather than true,
            // so without it rows with no status would be dropped.
            cursor = db.query(
                    false,
                    TABLE_DIARIES,
                    columns,
                    IS_SYNCED + " IS NULL OR " + IS_SYNCED + " != ?",
                    new String[]{"2"},
                    null,
                    null,
                    orderby,
                    limit
            );
        }else {
            cursor = db.query(TABLE_DIARIES,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    null
            );
        }

        // Each row becomes a new Diary. A NULL is_synced is read back by getInt as 0.
        List<Diary> diaries = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Diary diary = new Diary();
                int _id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = null;
                if (cursor.getColumnIndex(DIARY_ID) != -1) {
                    diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                }
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String date = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(_id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(date);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);

                diaries.add(diary);
            }
            cursor.close();
        }

        return diaries;
    }

    public static List<Diary> getAll(SQLiteDatabase db) {
        // Diaries marked deleted (is_synced 2) wait only for the sync and are left out.
        Cursor cursor = db.query(TABLE_DIARIES,
                columns,
                IS_SYNCED + " IS NULL OR " + IS_SYNCED + " != ?",
                new String[]{"2"},
                null,
                null,
                null
        );

        List<Diary> diaries = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Diary diary = new Diary();
                int _id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = null;
                if (cursor.getColumnIndex(DIARY_ID) != -1) {
                    diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                }
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String date = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(_id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(date);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);

                diaries.add(diary);
            }
            cursor.close();
        }

        return diaries;
    }

    /**
     * Returns every row whose status is not 1, status 2 included, plus any row with no diary_id. A
     * row with a NULL status is returned only when its diary_id is also null, because NULL != '1'
     * does not count as true. A status-1 row that has a diary_id is never returned.
     */
    public static List<Diary> getUnsynced(SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE_DIARIES,
                columns,
                IS_SYNCED + " != ? OR " + DIARY_ID + " is null",
                new String[]{"1"},
                null,
                null,
                null
        );

        List<Diary> diaries = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Diary diary = new Diary();
                int _id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = null;
                if (cursor.getColumnIndex(DIARY_ID) != -1) {
                    diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                }
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String date = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(_id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(date);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);

                diaries.add(diary);
            }
            cursor.close();
        }

        return diaries;
    }

    /**
     * Matches by local id and writes all five data columns, date included. It returns true when at
     * least one row changed.
     */
    public static boolean update(SQLiteDatabase db, Diary diary) {
        ContentValues values = new ContentValues();
        values.put(GUU_ID, diary.getGuu_id());
        values.put(DIARY_ID, diary.getDiary_id());
        values.put(DATE, diary.getDate());
        values.put(JSON_DATA, diary.getJson_data());
        values.put(IS_SYNCED, diary.getIs_synced());

        return db.update(TABLE_DIARIES, values, _ID + " = ?", new String[]{String.valueOf(diary.getId())}) > 0;
    }

    /**
     * Matches rows by their date string, and the date column is left out of the values, so the
     * date itself is never changed here. Every row with that date is overwritten, and true means
     * at least one matched.
     */
    static boolean updateByDate(SQLiteDatabase db, Diary diary) {
        ContentValues values = new ContentValues();
        values.put(GUU_ID, diary.getGuu_id());
        values.put(DIARY_ID, diary.getDiary_id());
        values.put(JSON_DATA, diary.getJson_data());
        values.put(IS_SYNCED, diary.getIs_synced());

        return db.update(TABLE_DIARIES, values, DATE + " = ?", new String[]{String.valueOf(diary.getDate())}) > 0;
    }

    public static boolean delete(SQLiteDatabase db, Diary diary) {
        // Deletes by local id only, so other rows with the same date or diary_id stay.
        return db.delete(TABLE_DIARIES, _ID + " = ?", new String[]{String.valueOf(diary.getId())}) > 0;
    }

    public static boolean deleteByDiaryId(SQLiteDatabase db, String diaryId) {
        // Removes every row carrying this diary_id, whatever its local id.
        return db.delete(TABLE_DIARIES, DIARY_ID + " = ?", new String[]{diaryId}) > 0;
    }

    /**
     * Status 2 is written into the SQL as a literal. Unlike getAll, rows whose is_synced is NULL
     * do not match here. If several rows share the date, each one overwrites the result, so the
     * last row the cursor yields is returned, and null comes back when none match.
     */
    public static Diary getByDate(SQLiteDatabase db, String date) {
        Cursor cursor = db.query(TABLE_DIARIES,
                columns,
                DATE + " = ? AND " + IS_SYNCED + "!=" + 2

                , new String[]{date},
                null,
                null,
                null
        );

        Diary diary=null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                diary = new Diary();
                int _id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = null;
                if (cursor.getColumnIndex(DIARY_ID) != -1) {
                    diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                }
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String d = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(_id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(d);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);
            }
            cursor.close();
        }
        return diary;
    }

    /**
     * The local id is bound as a string argument. Returns null when no row has it.
     */
    public static Diary getById(SQLiteDatabase db, int diaryid) {

        String _id = Integer.toString(diaryid);
        Cursor cursor = db.query(TABLE_DIARIES,
                columns,
                _ID + " = ?" ,
                new String[]{_id},
                null,
                null,
                null
        );
        Diary diary=null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                diary = new Diary();
                int id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = null;
                if (cursor.getColumnIndex(DIARY_ID) != -1) {
                    diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                }
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String date = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(date);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);
            }
            cursor.close();
        }
        return diary;
    }

    /**
     * Walks every row. A date with no "-" is handed to TimeUtils.correctMiliseconds and set
     * through setDateTimemillis, then update writes all columns back by local id, so the stored
     * date becomes whatever getDate returns afterwards. Rows whose date already contains "-" are
     * not touched.
     */
    public static void fixDateMillis(SQLiteDatabase mdatabase){
        Cursor cursor = mdatabase.query(TABLE_DIARIES, columns, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Diary diary = new Diary();
                int _id = cursor.getInt(cursor.getColumnIndex(_ID));
                String diary_id = cursor.getString(cursor.getColumnIndex(DIARY_ID));
                String guu_id = cursor.getString(cursor.getColumnIndex(GUU_ID));
                String date = cursor.getString(cursor.getColumnIndex(DATE));
                String json_data = cursor.getString(cursor.getColumnIndex(JSON_DATA));
                int is_synced = cursor.getInt(cursor.getColumnIndex(IS_SYNCED));

                diary.setId(_id);
                diary.setDiary_id(diary_id);
                diary.setGuu_id(guu_id);
                diary.setDate(date);
                diary.setJson_data(json_data);
                diary.setIs_synced(is_synced);
                if(!date.contains("-")){
                    diary.setDateTimemillis(TimeUtils.correctMiliseconds(date));
                    update(mdatabase, diary);
                }
            }
            cursor.close();
        }
    }
}
