package guu.vn.lily.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.DiaryTable;
import unnamed.PeriodDao;
import unnamed.ReminderDao;

/**
 * Opens "lily.db" at schema version 3. A fresh install gets the diary, period and reminder tables
 * straight from onCreate and never runs onUpgrade.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "lily.db";

    private Context context;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.
     *
     * @param context to use to open or create the database
     */
    DBHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
        // oldVersion.
        super(context, DATABASE_NAME, null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DiaryTable.createTable(db);
        PeriodDao.createTable(db);
        ReminderDao.createTable(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in order from the stored version. A database at version 1 gains the reminder
        // table and then goes through the period and diary rebuild below.
        if(oldVersion == 1) {
            ReminderDao.createTable(context, db);
        }
        if(oldVersion <= 2) {
            db.execSQL("DROP TABLE IF EXISTS activities");
            db.execSQL("DROP INDEX IF EXISTS users_guuid_index");
            db.execSQL("DROP INDEX IF EXISTS periods_date_index");
            db.execSQL("DROP INDEX IF EXISTS periods_fbid_index");
            // Rebuild by rename, create, copy, drop. The rename must come first to free the name
            // for createTable. Only the listed columns are copied; every other column takes the
            // new table's default.
            db.execSQL("ALTER TABLE periods RENAME TO tempPeriod");
            PeriodDao.createTable(db);
            db.execSQL("INSERT INTO periods(guu_id,start_date,period_length) SELECT guu_id,start_date,period_length FROM tempPeriod");
            db.execSQL("DROP TABLE IF EXISTS tempPeriod");

            db.execSQL("ALTER TABLE diaries RENAME TO tempDiaries");
            DiaryTable.createTable(db);
            db.execSQL("INSERT INTO diaries(guu_id,date,json_data) SELECT guu_id,date,json_data FROM tempDiaries");
            db.execSQL("DROP TABLE IF EXISTS tempDiaries");
        }
    }
}
