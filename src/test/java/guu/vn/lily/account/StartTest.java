/*
 * Drives the app's start from the splash screen with a user already signed in, under Robolectric.
 * Each test seeds state through LilyTest.signIn, periods inserted straight into the local database
 * and preference flags. It then calls splashOpens to learn which activity the splash asked for,
 * and checks the database, the session user and the preferences afterwards. The last test goes on
 * from the splash into MainActivity and walks the menu's logout, its confirmation dialog and the
 * jump to the login screen.
 */
package guu.vn.lily.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start with a stored user (checkToken, sync, next screen), and logout from the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit runs this rule around each test method, and the tests depend on the server it sets up.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Starts the splash with no intent and returns the class name of the activity it launched
     * next, so a test can compare it with MainActivity or LockAppActivity.
     */
    static String splashOpens() {
        return LilyTest.launch(SplashActivity.class, null).getComponent().getClassName();
    }

    /**
     * Only the start date and a length of 5 are set here; the guu_id and period_id checked after
     * the start must come from the sync, not from this insert.
     */
    static void addPeriod(String start) {
        PeriodObj p = new PeriodObj();
        p.setStart_date(start);
        p.setPeriod_length(5);
        LilyApplication.getDatabaseManager().insertPeriod(p);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly. The loop
     * condition checks instanceof on every pass, so a leaf view skips the loop and returns false.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void storedUserWithOutdatedDataUploadsPeriodsPullsDiariesAndOpensMain() throws Exception {
        // Builds the outdated case: a signed-in user, a local period the server has not seen, a
        // diary pushed to the server, then the server's flag that this account's data is outdated.
        User user = LilyTest.signIn("0912000001", "secret1");
        addPeriod("2024-03-01");
        // The diary payload is JSON, Base64-encoded without line breaks; its "tired" value is what
        // the last diary assertion looks for after the pull.
        String diary = Base64.encodeToString("{\"2\":[1,3],\"6\":\"tired\"}".getBytes("UTF-8"), Base64.NO_WRAP);
        // Blocks until the upload answers, so the diary is on the server before the start pulls
        // it.
        AuthLily.getService().diaryupdate(user.getGuu_token(), "2024-03-02", diary, null, null).blockingFirst().close();
        assertTrue(LilyServer.markDataOutdated("84", "0912000001"));

        assertEquals(MainActivity.class.getName(), splashOpens());
        // The local period went up with period/fix and came back with the server's id.
        List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriodAll();
        assertEquals(1, periods.size());
        assertEquals("2024-03-01", periods.get(0).getStart_date());
        // The period now carries the signed-in user's guu_id, and a non-null period_id shows the
        // server's answer was stored locally.
        assertEquals(user.getGuu_id(), periods.get(0).getGuu_id());
        assertTrue(periods.get(0).getPeriod_id() != null);
        assertTrue(LilyApplication.getDatabaseManager().getDiaries().get(0).getJson_data().contains("tired"));
        assertTrue(LilyApplication.getLangconfig() != null);
    }

    @Test
    public void outdatedDataWithoutLocalPeriodsStillOpensMain() {
        // The same outdated flag but no local periods: the upload has nothing to send, and the
        // start must still reach MainActivity.
        LilyTest.signIn("0912000002", "secret1");
        assertTrue(LilyServer.markDataOutdated("84", "0912000002"));
        assertEquals(MainActivity.class.getName(), splashOpens());
    }

    @Test
    public void lockOpensLockScreenAndAFailedSyncGoesOnWithTheLocalData() {
        User user = LilyTest.signIn("0912000003", "secret1");
        // With the lockapp preference on, the splash goes to the lock screen instead of main.
        LilyApplication.getAppPrefs().save("lockapp", true);
        assertEquals(LockAppActivity.class.getName(), splashOpens());

        // The server answers the sync with an error (a token it does not know): the start goes on
        // to the main screen, with the stored user and the periods not yet synced kept.
        LilyApplication.getAppPrefs().save("lockapp", false);
        addPeriod("2024-05-01");
        // Swaps in a token the server does not know, so the sync at start fails.
        user.setGuu_token("0000");
        LilyApplication.saveUser(user);
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertEquals("0000", LilyApplication.getSessionUser().getGuu_token());
        assertEquals(1, LilyApplication.getDatabaseManager().getPeriodAll().size());
    }

    @Test
    public void fromStartTheMenuLogoutWipesTheUserAndReturnsToLogin() {
        LilyTest.signIn("0912000004", "secret1");
        addPeriod("2024-04-01");
        LilyApplication.getAppPrefs().save("settingsmart_cycle", true);
        LilyApplication.getGlobalPrefs().save("firstRun", false);

        // The splash's next intent is fed to MainActivity, so main starts as it would after a real
        // start.
        Intent next = LilyTest.launch(SplashActivity.class, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.tab_menu).performClick();
        String label = main.getString(R.string.nav_logout);
        // A one-element array lets the polling lambda hand the found row out.
        View[] row = new View[1];
        LilyTest.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerview);
            if (list == null) return false;
            // Measures and lays out the list by hand on each poll so its rows exist as children;
            // the tall 1000 by 5000 area lets many rows be laid out.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Keeps the last child whose tree holds the logout label.
                if (hasText(list.getChildAt(i), label)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Logout asks for confirmation first; the dialog's message is checked before its positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), SetupTest.started(main).getComponent().getClassName());
        assertNull(LilyApplication.getSessionUser());
        // Logout clears the session user, the app prefs and the local periods, but the global
        // firstRun flag set above stays false.
        assertFalse(LilyApplication.getAppPrefs().contains("settingsmart_cycle"));
        assertTrue(LilyApplication.getDatabaseManager().getPeriodAll().isEmpty());
        assertFalse(LilyApplication.getGlobalPrefs().getBoolean("firstRun", true));
    }
}
