/*
 * Drives the login screens under Robolectric against a LilyServer restarted for each test. It
 * covers phone login or registration with a country from CountryCodeActivity, routing after login
 * to Config or Restore by account state, the three-step forgotten-password flow, and Facebook
 * login from a built SDK result. Helpers fill and submit the form, then idle the main looper until
 * a screen starts or an error dialog appears. Accounts are prepared through AuthLily calls and the
 * server's last sent code, so each test starts from a known state.
 */
package guu.vn.lily.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.country.CountryAdapter;
import guu.vn.lily.ui.country.CountryCodeActivity;
import guu.vn.lily.ui.country.CountryCodePicker;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.login.config.ConfigActivity;
import guu.vn.lily.ui.login.forgetpass.ForgetPassActivity;
import guu.vn.lily.ui.login.restore.RestoreActivity;
import guu.vn.lily.ui.login.verify.VerifyActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import lily.server.LilyServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone login or registration with the country picker, the forgotten password, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    /** Submits the form; returns the screen it opens, or null once a message dialog shows. */
    static Intent submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edt_pass)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        // The started intent is stored as it is read, since getNextStartedActivity removes it.
        // Because && binds tighter than ||, the wait ends on a started screen or on an alert that
        // is not a ProgressDialog. A ProgressDialog is also an AlertDialog and would otherwise end
        // the wait while the request still runs.
        LilyTest.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Null means only the dialog appeared, which the wrong-password check relies on.
        return next[0];
    }

    static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fromStartPickedCountryRegistersTheNumberAndOpensVerify() {
        // With firstRun false, Splash opens Login rather than Intro, and that intent is reused to
        // build Login as the app would.
        LilyApplication.getGlobalPrefs().save("firstRun", false);
        Intent start = LilyTest.launch(SplashActivity.class, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();

        login.findViewById(R.id.login_edt_country).performClick();
        IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        // The assert pins the request code of the picker start, and receiveResult below answers
        // that same pick.intent.
        assertEquals(604, pick.requestCode);
        Activity picker = Robolectric.buildActivity(CountryCodeActivity.class, pick.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        ((CountryAdapter) list.getAdapter()).filter("united kingdom");
        // Before a measure and layout the RecyclerView has bound no rows, so
        // findViewHolderForAdapterPosition would return null. After the filter, position 0 is the
        // United Kingdom row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker's own result code and intent are handed back to Login, so the test also
        // covers how the picker packs its result.
        shadowOf(login).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("GB", text(login, R.id.login_edt_country));

        Intent verify = submit(login, "07700900123", "secret1");
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("44", verify.getStringExtra(VerifyActivity.PHONE_CODE));
        assertEquals("07700900123", verify.getStringExtra(VerifyActivity.PHONE_NUMBER));
    }

    @Test
    public void loginGoesToConfigOrRestoreByAccountStateAndShowsAWrongPassword() {
        // signIn leaves a verified account with no settings, and clearing the session makes the
        // login below run as for a signed-out user.
        User user = LilyTest.signIn("0912000010", "secret1");
        LilyApplication.getUserSession().clear();
        Intent config = submit(login(), "0912000010", "secret1");
        assertEquals(ConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals(user.getGuu_id(), ((User) config.getParcelableExtra("user")).getGuu_id());

        // Saving settings on the server is what turns the next login toward Restore instead of
        // Config.
        AuthLily.getService().configUser(LilyApplication.getSessionUser().getGuu_token(), 5, 30, 14, "Lan")
                .blockingFirst();
        Intent restore = submit(login(), "0912000010", "secret1");
        assertEquals(RestoreActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals("Lan", ((User) restore.getParcelableExtra("user")).getName());

        // A wrong password opens no screen, and the dialog shows the status code and the server's
        // message joined by " : ".
        assertNull(submit(login(), "0912000010", "wrong"));
        assertEquals("401 : Wrong phone number or password",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void forgottenPasswordOfAPickedCountryIsResetInThreeStepsAndOpensRestore() throws Exception {
        // Registration and verification go straight through the service with country 44, and
        // configUser gives the account settings, so a finished reset leads to Restore.
        AuthLily.getService().login("44", "07700900300", "old-pass", "app").blockingFirst().close();
        User user = AuthLily.getService().verify("44", "07700900300", LilyServer.lastCode("07700900300"), "d")
                .blockingFirst().getData();
        AuthLily.getService().configUser(user.getGuu_token(), 5, 28, 14, "Mai").blockingFirst();

        LoginActivity login = login();
        login.findViewById(R.id.login_forget_pass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class, intent).setup().get();
        forget.findViewById(R.id.forget_edt_country).performClick();
        // The picker answers with the chosen country, as in the first test.
        Intent picked = new Intent().putExtra(CountryCodePicker.EXTRA_CODE, CountryCodePicker.findByRegion(forget, "GB"));
        shadowOf(forget).receiveResult(shadowOf(forget).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // getNextStartedActivityForResult leaves the picker intent among the started activities,
        // as the Facebook test shows by reading its start twice. Clearing them keeps
        // SetupTest.started from returning the picker instead of Restore.
        shadowOf(forget).clearNextStartedActivities();
        assertEquals("GB", text(forget, R.id.forget_edt_country));

        ((EditText) forget.findViewById(R.id.forget_edt_phone)).setText("07700900300");
        forget.findViewById(R.id.forget_next_phone).performClick();
        // Each step shows its layout only after the server answers, so the test waits for
        // visibility rather than checking right after the click.
        LilyTest.waitFor(() -> forget.findViewById(R.id.forget_layout_code).getVisibility() == View.VISIBLE);
        SetupTest.type((KeyboardView) forget.findViewById(R.id.verify_keyboard_view), LilyServer.lastCode("07700900300"));
        LilyTest.waitFor(() -> forget.findViewById(R.id.forget_layout_newpass).getVisibility() == View.VISIBLE);
        ((EditText) forget.findViewById(R.id.forget_edt_pass)).setText("new-pass");
        ((EditText) forget.findViewById(R.id.forget_edt_repass)).setText("new-pass");
        forget.findViewById(R.id.forget_next_newpass).performClick();
        Intent next = SetupTest.started(forget);
        assertEquals(RestoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getGuu_id(), ((User) next.getParcelableExtra("user")).getGuu_id());

        // Logging in with the new password through the service returns the same guu_id, which
        // shows the reset changed the existing account's password.
        JSONObject data = new JSONObject(AuthLily.getService().login("44", "07700900300", "new-pass", "app")
                .blockingFirst().string()).getJSONObject("data");
        assertEquals(user.getGuu_id(), data.getString("guu_id"));
    }

    @Test
    public void facebookLoginSignsInWithTheTokenTheSdkReturns() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.login_button_facebook).performClick();
        IntentForResult dialog = shadowOf(login).getNextStartedActivityForResult();
        // The one start is recorded both as a result request and as a plain start, so both reads
        // succeed, and its target is the SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // What FacebookActivity hands back when the person accepts: the request plus a new token.
        Object request = dialog.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-1", login.getString(R.string.facebook_app_id), "10001",
                Arrays.asList("public_profile", "email"), Collections.<String>emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is not public, so reflection builds the LoginClient.Result that
        // FacebookActivity would send back, paired with the request this login started.
        Method ok = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        ok.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) ok.invoke(null, request, token));
        shadowOf(login).receiveResult(dialog.intent, Activity.RESULT_OK, data);

        // A new Facebook account has no settings yet, so login ends in Config, and the session
        // user then holds both the Facebook id and a server token.
        assertEquals(ConfigActivity.class.getName(), SetupTest.started(login).getComponent().getClassName());
        User user = LilyApplication.getSessionUser();
        assertTrue(user.getFb_id() != null && user.getGuu_token() != null);
    }
}
