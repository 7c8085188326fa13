/*
 * Reads the "users" table, if it exists, into a User and can move that user into a Session,
 * dropping the table afterwards. hasUsersTable checks sqlite_master first, so a database without
 * the table gives null instead of a query error.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import guu.vn.lily.application.Session;
import guu.vn.lily.entries.User;

public class UserDao {

    public static final String TABLE_NAME = "users";
    private static final String COLUMN_GUU_ID = "guu_id";
    private static final String COLUMN_GUU_TOKEN = "guu_token";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_USER_NAME = "user_name";
    private static final String COLUMN_AVATAR = "avatar";
    private static final String COLUMN_BIRTHDAY = "birthday";

    private static final String[] columns = {
            COLUMN_GUU_ID,
            COLUMN_GUU_TOKEN,
            COLUMN_NAME,
            COLUMN_USER_NAME,
            COLUMN_AVATAR,
            COLUMN_BIRTHDAY
    };

    /**
     * The session is cleared only after a user has been read. A missing or empty table returns
     * early and leaves both session and database unchanged. The table is dropped only after the
     * session holds the user.
     */
    public static void migrateToSession(Session<User> session, SQLiteDatabase db) {
        User user = readUser(db);

        if (user == null) return;

        session.clear();

        session.add(user);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    //Read
    public static User readUser(SQLiteDatabase db) {
        boolean hasTable = hasUsersTable(db);

        if (hasTable) {
            User user = null;
            Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                user = new User();

                String guuId = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_ID));
                String guuToken = cursor.getString(cursor.getColumnIndex(COLUMN_GUU_TOKEN));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String username = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
                String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
                String birthday = cursor.getString(cursor.getColumnIndex(COLUMN_BIRTHDAY));

                user.setGuu_id(guuId);
                user.setGuu_token(guuToken);
                user.setName(name);
                user.setUsername(username);
                user.setAvatar(avatar);
                user.setBirthday(birthday);
            }
            cursor.close();
            return user;
        }
        return null;
    }

    /**
     * The same sqlite_master count check as SettingDao.tableExists, fixed to this table's name. A
     * null or closed database gives false without querying.
     */
    public static boolean hasUsersTable(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery( "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", TABLE_NAME});

        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

}
