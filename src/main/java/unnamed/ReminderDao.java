/*
 * Keeps user reminders in the "reminds" SQLite table and maps its rows to and from Reminder
 * objects. createTable builds the table and seeds three inactive default reminders whose title and
 * note text come from the Context's string resources. insert, update and delete act on single rows
 * keyed by the autoincrement id, while getById and getAll read rows back. Every column is read
 * back as a String, including the INTEGER columns isActive and repeat.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.R;
import guu.vn.lily.entries.Reminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderDao {

    private static final String TABLE_NAME = "reminds";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_IS_ACTIVE = "isActive";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_REPEAT = "repeat";
    public static final String COLUMN_REPEAT_NO = "repeatNo";
    public static final String COLUMN_REPEAT_TYPE = "repeatType";
    public static final String COLUMN_NOTE = "note";

    private static final String[] columns = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_IS_ACTIVE,
            COLUMN_DATE,
            COLUMN_TIME,
            COLUMN_REPEAT,
            COLUMN_REPEAT_NO,
            COLUMN_REPEAT_TYPE,
            COLUMN_NOTE
    };

    /**
     * isActive and repeat are INTEGER columns defaulting to 0, while date, time, repeatNo,
     * repeatType and note are TEXT. The string "0" put into an INTEGER column is stored as the
     * number 0 under SQLite type affinity.
     */
    private static final String CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT)",
            TABLE_NAME,
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_IS_ACTIVE,
            COLUMN_DATE,
            COLUMN_TIME,
            COLUMN_REPEAT,
            COLUMN_REPEAT_NO,
            COLUMN_REPEAT_TYPE,
            COLUMN_NOTE);

    /**
     * Seeding runs on every call, not only when the table is new. Because of IF NOT EXISTS, a
     * second call on the same database adds three more default rows.
     */
    public static void createTable(Context context, SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

        //Import default reminders into the db
        insertDefaultReminders(context, db);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Builds three default rows that differ only in title, note and time (07:00, 08:00, 09:00).
     * All three start inactive with repeat "0", repeatNo "1" and repeatType "Hour". The three
     * inserts are separate and run in a fixed order.
     */
    public static void insertDefaultReminders(Context context, SQLiteDatabase db) {
        //Default value 3 reminders
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 so that January becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Written as day/month/year with no zero padding, so single-digit days and months stay one
        // character long.
        String today = String.format("%s/%s/%s", day, month, year);

        ContentValues drinkValues = new ContentValues();
        drinkValues.put(COLUMN_TITLE, context.getString(R.string.remind_drink));
        drinkValues.put(COLUMN_IS_ACTIVE, "0");
        drinkValues.put(COLUMN_DATE, today);
        drinkValues.put(COLUMN_TIME, "07:00");
        drinkValues.put(COLUMN_REPEAT, "0");
        drinkValues.put(COLUMN_REPEAT_NO, "1");
        drinkValues.put(COLUMN_REPEAT_TYPE, "Hour");
        drinkValues.put(COLUMN_NOTE, context.getString(R.string.remind_drink_des));

        ContentValues pillValues = new ContentValues();
        pillValues.put(COLUMN_TITLE, context.getString(R.string.remind_pill));
        pillValues.put(COLUMN_IS_ACTIVE, "0");
        pillValues.put(COLUMN_DATE, today);
        pillValues.put(COLUMN_TIME, "08:00");
        pillValues.put(COLUMN_REPEAT, "0");
        pillValues.put(COLUMN_REPEAT_NO, "1");
        pillValues.put(COLUMN_REPEAT_TYPE, "Hour");
        pillValues.put(COLUMN_NOTE, context.getString(R.string.remind_pill_des));

        ContentValues gymValues = new ContentValues();
        gymValues.put(COLUMN_TITLE, context.getString(R.string.remind_gym));
        gymValues.put(COLUMN_IS_ACTIVE, "0");
        gymValues.put(COLUMN_DATE, today);
        gymValues.put(COLUMN_TIME, "09:00");
        gymValues.put(COLUMN_REPEAT, "0");
        gymValues.put(COLUMN_REPEAT_NO, "1");
        gymValues.put(COLUMN_REPEAT_TYPE, "Hour");
        gymValues.put(COLUMN_NOTE, context.getString(R.string.remind_gym_des));

        db.insert(TABLE_NAME, null, drinkValues);
        db.insert(TABLE_NAME, null, pillValues);
        db.insert(TABLE_NAME, null, gymValues);
    }

    /**
     * The id is left to autoincrement, and the object's ID is not set here. The caller gets the
     * new row id from the return value, or -1 on failure.
     */
    public static long insert(SQLiteDatabase db, Reminder remind) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, remind.getTitle());
        values.put(COLUMN_DATE, remind.getDate());
        values.put(COLUMN_TIME, remind.getTime());
        values.put(COLUMN_REPEAT, remind.getRepeat());
        values.put(COLUMN_REPEAT_NO, remind.getRepeatNo());
        values.put(COLUMN_REPEAT_TYPE, remind.getRepeatType());
        values.put(COLUMN_IS_ACTIVE, remind.getActive());
        values.put(COLUMN_NOTE, remind.getNote());
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * id is the primary key, so at most one row matches.
     */
    public static Reminder getById(SQLiteDatabase db, int id) {
        Reminder reminder = null;
        Cursor cursor = db.query(TABLE_NAME, columns, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            // On a fresh cursor, isAfterLast is true only when there are no rows, so an unknown id
            // skips this block and the method returns null.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
                reminder = new Reminder();

                int cId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                String date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String repeat = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT));
                String repeatNo = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT_NO));
                String repeatType = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT_TYPE));
                String note = cursor.getString(cursor.getColumnIndex(COLUMN_NOTE));
                String active = cursor.getString(cursor.getColumnIndex(COLUMN_IS_ACTIVE));

                reminder.setID(cId);
                reminder.setTitle(title);
                reminder.setDate(date);
                reminder.setTime(time);
                reminder.setRepeat(repeat);
                reminder.setRepeatNo(repeatNo);
                reminder.setRepeatType(repeatType);
                reminder.setNote(note);
                reminder.setActive(active);
            }
            cursor.close();
        }

        return reminder;
    }

    /**
     * There is no ORDER BY, so the list follows whatever order SQLite returns. An empty table
     * gives an empty list, never null.
     */
    public static List<Reminder> getAll(SQLiteDatabase db) {
        Cursor cursor = null;
        cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
        List<Reminder> reminderList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder();

                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                String date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String repeat = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT));
                String repeatNo = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT_NO));
                String repeatType = cursor.getString(cursor.getColumnIndex(COLUMN_REPEAT_TYPE));
                String note = cursor.getString(cursor.getColumnIndex(COLUMN_NOTE));
                String active = cursor.getString(cursor.getColumnIndex(COLUMN_IS_ACTIVE));

                reminder.setID(id);
                reminder.setTitle(title);
                reminder.setDate(date);
                reminder.setTime(time);
                reminder.setRepeat(repeat);
                reminder.setRepeatNo(repeatNo);
                reminder.setRepeatType(repeatType);
                reminder.setNote(note);
                reminder.setActive(active);

                reminderList.add(reminder);
            }
            cursor.close();
        }
        return reminderList;
    }

    /**
     * Rewrites every column of the row whose id equals remind.getID(). It returns false when no
     * row has that id.
     */
    public static boolean update(SQLiteDatabase db, Reminder remind) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, remind.getTitle());
        values.put(COLUMN_IS_ACTIVE, remind.getActive());
        values.put(COLUMN_DATE, remind.getDate());
        values.put(COLUMN_TIME, remind.getTime());
        values.put(COLUMN_REPEAT, remind.getRepeat());
        values.put(COLUMN_REPEAT_NO, remind.getRepeatNo());
        values.put(COLUMN_REPEAT_TYPE, remind.getRepeatType());
        values.put(COLUMN_NOTE, remind.getNote());
        int rs = db.update(TABLE_NAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(remind.getID())});
        return rs > 0 ? true : false;
    }

    /**
     * Removes the row by id; returns true only if a row was removed.
     */
    public static boolean delete(SQLiteDatabase db, Reminder remind) {
        int rs = db.delete(TABLE_NAME, COLUMN_ID + " = ?",
                new String[]{String.valueOf(remind.getID())});
        return rs > 0 ? true : false;
    }

}
