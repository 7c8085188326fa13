package guu.vn.lily.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.setting.LockAppActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.List;

import lily.server.LilyServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start with a stored user (checkToken, the period and diary sync, the next screen). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    static String next(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void storedUserWithOutdatedDataUploadsPeriodsPullsDiariesAndOpensMain() throws Exception {
        User user = LilyTest.signIn("0912000001", "secret1");
        PeriodObj local = new PeriodObj();
        local.setStart_date("2024-03-01");
        local.setPeriod_length(5);
        LilyApplication.getDatabaseManager().insertPeriod(local);
        String diary = android.util.Base64.encodeToString("{\"2\":[1,3],\"6\":\"tired\"}".getBytes("UTF-8"),
                android.util.Base64.NO_WRAP);
        AuthLily.getService().diaryupdate(user.getGuu_token(), "2024-03-02", diary, null, null).blockingFirst().close();
        assertTrue(LilyServer.markDataOutdated("84", "0912000001"));

        assertEquals(MainActivity.class.getName(), next(LilyTest.launch(SplashActivity.class, null)));
        // The local period went up with period/fix and came back with the server's id.
        List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriodAll();
        assertEquals(1, periods.size());
        assertEquals("2024-03-01", periods.get(0).getStart_date());
        assertEquals(user.getGuu_id(), periods.get(0).getGuu_id());
        assertTrue(periods.get(0).getPeriod_id() != null);
        assertEquals(1, LilyApplication.getDatabaseManager().getDiaries().size());
        assertTrue(LilyApplication.getDatabaseManager().getDiaries().get(0).getJson_data().contains("tired"));
        assertTrue(LilyApplication.getLangconfig() != null);
        assertEquals(user.getGuu_token(), LilyApplication.getSessionUser().getGuu_token());
    }

    @Test
    public void outdatedDataWithoutLocalPeriodsStillOpensMain() {
        LilyTest.signIn("0912000002", "secret1");
        assertTrue(LilyServer.markDataOutdated("84", "0912000002"));
        assertEquals(MainActivity.class.getName(), next(LilyTest.launch(SplashActivity.class, null)));
    }

    @Test
    public void lockOpensLockScreenAndARefusedTokenSignsOut() {
        User user = LilyTest.signIn("0912000003", "secret1");
        LilyApplication.getAppPrefs().save("lockapp", true);
        Intent lock = LilyTest.launch(SplashActivity.class, null);
        assertEquals(LockAppActivity.class.getName(), next(lock));
        assertFalse(lock.getBooleanExtra("showbackbuton", true));

        // A token the server does not know (as after signing in on another device).
        user.setGuu_token("0000");
        LilyApplication.saveUser(user);
        assertEquals(LoginActivity.class.getName(), next(LilyTest.launch(SplashActivity.class, null)));
        assertNull(LilyApplication.getSessionUser());
    }
}
