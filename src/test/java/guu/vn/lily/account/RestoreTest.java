/*
 * Checks RestoreActivity after login against a LilyServer restarted per test. In the first case
 * the server holds an uploaded zip of lily.db, and the restore must put it back in place of the
 * local database. In the second case there is no backup, and periods and diaries must be fetched
 * into SQLite. Each test prepares the server through AuthLily calls, launches RestoreActivity with
 * the user extra, and expects MainActivity next.
 */
package guu.vn.lily.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.restore.RestoreActivity;
import guu.vn.lily.utils.FileUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The restore after login, from the newest backup file or else page by page. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    /** The intent LoginActivity.loginSuccess builds. */
    static Intent restore(User user) {
        // The intent carries only the user, under the same "user" key the login tests read from
        // the Restore intent.
        return new Intent().putExtra("user", user);
    }

    @Test
    public void theBackupFileReplacesLilyDbAndTheReopenedDatabaseShowsIt() throws Exception {
        User user = LilyTest.signIn("0912000040", "secret1");
        AuthLily.getService().configUser(user.getGuu_token(), 6, 32, 15, "Ha").blockingFirst();
        StartTest.addPeriod("2024-01-05");
        // The backup as the backup screen uploads it: lily.db zipped, sent with its size.
        Context app = RuntimeEnvironment.getApplication();
        // The zip is made from the database file while it holds the period added above, so that
        // period is what the restore must bring back.
        BackupObject zip = FileUtils.zip(app.getDatabasePath("lily.db").getAbsolutePath(), app.getFilesDir() + "/up.zip");
        MediaType form = MediaType.parse("multipart/form-data");
        AuthLily.getService().databaseBackup(RequestBody.create(form, user.getGuu_token()),
                RequestBody.create(form, String.valueOf(zip.getSize())),
                MultipartBody.Part.createFormData("lily_file", "lily.db.zip", RequestBody.create(form, zip.getFile())))
                .execute();
        // Clearing the local periods after the upload means the single period found afterwards can
        // only have come from the backup.
        LilyApplication.getDatabaseManager().PeriodClear();

        Intent next = LilyTest.launch(RestoreActivity.class, restore(user));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriodAll();
        assertEquals(1, periods.size());
        assertEquals("2024-01-05", periods.get(0).getStart_date());
        SettingObject setting = new Session<>(app, SettingObject.class).getFirst();
        // The settings are read back from the Session store, where configUser's 32 and 15 must
        // show up as cycle length and ovulation day.
        assertEquals(32, setting.getCycle_length());
        assertEquals(15, setting.getOvulation_day());
    }

    @Test
    public void withoutABackupPeriodsAndDiariesArePagedIntoSqlite() throws Exception {
        User user = LilyTest.signIn("0912000041", "secret1");
        String token = user.getGuu_token();
        AuthLily.getService().periodUpdate(token, "2024-02-01", 5, null).blockingFirst();
        AuthLily.getService().periodUpdate(token, "2024-03-01", 4, null).blockingFirst();
        // Diary data goes up as unwrapped Base64 of a JSON object, and the restored diary's
        // json_data must contain the decoded text.
        String diary = Base64.encodeToString("{\"1\":[2],\"6\":\"headache\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        AuthLily.getService().diaryupdate(token, "2024-02-02", diary, null, null).blockingFirst().close();

        Intent next = LilyTest.launch(RestoreActivity.class, restore(user));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriodAll();
        assertEquals(2, periods.size());
        // A non-null period_id shows the paged rows kept the ids the server gave them.
        assertTrue(periods.get(0).getPeriod_id() != null);
        assertEquals(1, LilyApplication.getDatabaseManager().getDiaries().size());
        assertTrue(LilyApplication.getDatabaseManager().getDiaries().get(0).getJson_data().contains("headache"));
    }
}
