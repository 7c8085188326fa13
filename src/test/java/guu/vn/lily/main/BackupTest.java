package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.setting.BackupRestoreActivity;
import guu.vn.lily.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: back up now, restore from the server's records, restore from a backup file. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void backsUpThenRestoresRecordsThenTheFile() throws Exception {
        User user = LilyTest.signIn("0915000041", "secret1");
        String t = user.getGuu_token();
        LilyApplication.getDatabaseManager().insertPeriod(period("2024-03-01", 5));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_backup).performClick();
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class,
                Shell.opened(settings, BackupRestoreActivity.class)).setup().get();

        screen.findViewById(R.id.backup_now).performClick();
        LilyTest.waitFor(() -> backups(t) == 1);

        // The server's records replace the local ones.
        AuthLily.getService().periodUpdate(t, "2024-04-02", 6, null).blockingFirst();
        AuthLily.getService().periodUpdate(t, "2024-05-01", 4, null).blockingFirst();
        String note = android.util.Base64.encodeToString("{\"6\":\"đau lưng\"}".getBytes("UTF-8"),
                android.util.Base64.NO_WRAP);
        AuthLily.getService().diaryupdate(t, "2024-05-02", note, null, null).blockingFirst().close();
        screen.findViewById(R.id.restore_api).performClick();
        LilyTest.waitFor(() -> LilyApplication.getDatabaseManager().getPeriodAll().size() == 2
                && LilyApplication.getDatabaseManager().getDiaries().size() == 1);
        assertTrue(LilyApplication.getDatabaseManager().getDiaries().get(0).getJson_data().contains("đau lưng"));

        // The backup file brings back the database as it was backed up.
        screen.findViewById(R.id.restore_file).performClick();
        LilyTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        LilyTest.waitFor(() -> LilyApplication.getDatabaseManager().getPeriodAll().size() == 1);
        assertEquals("2024-03-01", LilyApplication.getDatabaseManager().getPeriodAll().get(0).getStart_date());
        assertEquals(0, LilyApplication.getDatabaseManager().getDiaries().size());
    }

    private static PeriodObj period(String start, int length) {
        PeriodObj p = new PeriodObj();
        p.setStart_date(start);
        p.setPeriod_length(length);
        return p;
    }

    private static int backups(String token) {
        try {
            return AuthLily.getService().syncListFileBackup(token).blockingFirst().data.size();
        } catch (RuntimeException noneYet) {
            return 0;
        }
    }
}
