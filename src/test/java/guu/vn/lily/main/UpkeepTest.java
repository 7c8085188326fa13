package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.notification.FirebaseIDService;
import guu.vn.lily.retrofit.AuthLily;

import java.util.List;

import lily.server.SettingsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: what Main does in the background when it opens. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void registersPushBacksUpPushesUnsyncedDataAndFetchesTheLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A push token made before sign-in waits in the prefs.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(FirebaseIDService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        assertEquals(token, FirebaseIDService.getFireBaseToken());

        User user = LilyTest.signIn("0915000011", "secret1");
        String t = user.getGuu_token();
        String gone = AuthLily.getService().periodUpdate(t, "2024-01-05", 5, null).blockingFirst().data.getPeriod_id();
        DatabaseManager db = LilyApplication.getDatabaseManager();
        PeriodObj removed = new PeriodObj();
        removed.setStart_date("2024-01-05");
        removed.setPeriod_length(5);
        removed.setPeriod_id(gone);
        removed.setIs_synced(2);
        db.insertPeriod(removed);
        PeriodObj added = new PeriodObj();
        added.setStart_date("2024-02-03");
        added.setPeriod_length(6);
        db.insertPeriod(added);
        Diary diary = new Diary();
        diary.setDate("2024-02-04");
        diary.setJson_data("{\"6\":\"mệt\"}");
        db.insertDiary(diary);
        Session<SettingObject> settings = new Session<>(app, SettingObject.class);
        settings.add(new SettingObject(user.getGuu_id(), 30, 5, 16));
        LilyApplication.getAppPrefs().save("daysync", System.currentTimeMillis() - 2 * 86400000L);
        LilyApplication.saveLangconfig(null);

        // As Splash opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        LilyTest.waitFor(() -> user.getGuu_id().equals(SettingsApi.deviceOwner(token))
                && settings.getFirst().getIs_synced() == 1 && db.getPeriodNotSync().isEmpty()
                && db.getDiarieNotSync().isEmpty() && LilyApplication.getLangconfig() != null);
        assertEquals("", FirebaseIDService.getFireBaseToken());

        List<PeriodObj> onServer = AuthLily.getService().periodsUser(t, 500, null).execute().body().data.periods;
        assertEquals(1, onServer.size());
        assertEquals("2024-02-03", onServer.get(0).getStart_date());
        assertEquals(onServer.get(0).getPeriod_id(), db.getPeriodAll().get(0).getPeriod_id());
        assertEquals(1, db.getPeriodAll().size());
        String diaries = AuthLily.getService().getDiaryUser(t, 500, null).execute().body().string();
        assertTrue(diaries, diaries.contains("mệt") && diaries.contains(db.getDiaries().get(0).getDiary_id()));
        String config = AuthLily.getService().getconfigUser(t).blockingFirst().string();
        assertTrue(config, config.contains("\"cycle_length\":30") && config.contains("\"ovulation_day\":16"));

        LilyTest.waitFor(() -> LilyApplication.getAppPrefs().getLong("daysync", 0) > System.currentTimeMillis() - 60000);
        assertEquals(1, AuthLily.getService().syncListFileBackup(t).blockingFirst().data.size());
        // The device speaks English: the English modules have no shop.
        assertEquals(0, LilyApplication.getLangconfig().marketplace);
        assertEquals(View.GONE, main.findViewById(R.id.tab_shop).getVisibility());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertNotNull(LilyApplication.getSessionUser());
    }
}
