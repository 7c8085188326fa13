/*
 * Tests phone verification and first-time setup against a LilyServer restarted per test. Small
 * helpers type on the app's PIN KeyboardView, wait for the next started screen, read the fragment
 * ConfigActivity shows in its container, and answer the latest DatePickerDialog. The tests run
 * from the verify code to Config, then through the period or pregnancy setup and the referral step
 * to MainActivity. Along the way they check what was saved both on the server and locally.
 */
package guu.vn.lily.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.config.ConfigActivity;
import guu.vn.lily.ui.login.config.PeriodConfigFragment;
import guu.vn.lily.ui.login.config.PregnancyConfigFragment;
import guu.vn.lily.ui.login.referral.ReferralFragment;
import guu.vn.lily.ui.login.verify.VerifyActivity;

import java.time.LocalDate;
import java.util.List;

import lily.server.LilyServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Phone verification with the PIN keyboard, and the first-time setup. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    static void type(KeyboardView keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            // The character "<" stands for the clear key, and every other character names its
            // button, so "1" presses BUTTON_1. A character with no such button makes valueOf
            // throw.
            View key = keyboard.getKeyView(c == '<' ? KeyboardButtonEnum.BUTTON_CLEAR : KeyboardButtonEnum.valueOf("BUTTON_" + c));
            // A hidden key would still accept performClick, so this check makes sure a person
            // could actually press it.
            assertTrue("key " + c + " is shown", key.isShown());
            key.performClick();
        }
    }

    /** Waits for the next screen the activity opens. */
    static Intent started(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        LilyTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Fragment shown(ConfigActivity activity) {
        // A condition that is already true makes waitFor idle the main looper exactly once, which
        // runs queued fragment transactions before the lookup.
        LilyTest.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a date in the date dialog that the click opened, as the person would. */
    static void pickDate(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so May is passed as 4.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The wait keeps running the main looper until the dialog has closed after the positive
        // click.
        LilyTest.waitFor(() -> !dialog.isShowing());
    }

    /** ConfigActivity for a new verified account, opened as VerifyActivity opens it. */
    static ConfigActivity config(String phone) {
        // signIn returns the stored verified user, which goes in the "user" extra as
        // VerifyActivity would pass it.
        Intent intent = new Intent().putExtra("user", LilyTest.signIn(phone, "secret1"));
        return Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
    }

    @Test
    public void verifyTakesThePinFromTheKeyboardStoresTheUserAndOpensConfig() {
        // The service login registers the number, so the server sends a code that lastCode can
        // read back.
        AuthLily.getService().login("44", "07700900200", "secret1", "app").blockingFirst().close();
        Intent intent = new Intent().putExtra(VerifyActivity.PHONE_CODE, "44")
                .putExtra(VerifyActivity.PHONE_NUMBER, "07700900200");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        KeyboardView keyboard = verify.findViewById(R.id.verify_keyboard_view);
        String code = LilyServer.lastCode("07700900200");
        // The wrong code is picked so that it can never equal the real one.
        String wrong = code.equals("0000") ? "1111" : "0000";

        type(keyboard, wrong);
        LilyTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("400 : Wrong verification code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Four clears remove the four digits of the wrong code, in case they are still entered,
        // before the real code is typed.
        type(keyboard, "<<<<" + code);
        Intent next = started(verify);
        assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
        User user = LilyApplication.getSessionUser();
        // After verification the stored session user is marked verified and is the same account
        // passed on to Config.
        assertEquals(1, user.is_verified());
        assertEquals(user.getGuu_id(), ((User) next.getParcelableExtra("user")).getGuu_id());
    }

    @Test
    public void periodSetupSavesSettingsAndFirstPeriodThenReferralSkipOpensMain() throws Exception {
        ConfigActivity config = config("0912000020");
        config.findViewById(R.id.config_period).performClick();
        assertTrue(shown(config) instanceof PeriodConfigFragment);

        ((EditText) config.findViewById(R.id.config_name)).setText("Lan");
        ((ClickToSelectEditText) config.findViewById(R.id.config_cycler_length)).selectItem(20);
        ((ClickToSelectEditText) config.findViewById(R.id.config_period_length)).selectItem(3);
        // The two selectItem calls above pick list positions, not day counts. The asserts below
        // expect position 20 to save a 30-day cycle and position 3 a 5-day period.
        config.findViewById(R.id.config_last_start).performClick();
        pickDate(LocalDate.of(2024, 5, 10));
        config.findViewById(R.id.config_button).performClick();
        LilyTest.waitFor(() -> shown(config) instanceof ReferralFragment);

        // The setup is checked in three places: on the server, in the local period table and in
        // the Session store.
        String token = LilyApplication.getSessionUser().getGuu_token();
        JSONObject server = new JSONObject(AuthLily.getService().getconfigUser(token).blockingFirst().string())
                .getJSONObject("data");
        assertEquals(30, server.getInt("cycle_length"));
        assertEquals(5, server.getInt("period_length"));
        List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriodAll();
        assertEquals(1, periods.size());
        assertEquals("2024-05-10", periods.get(0).getStart_date());
        assertTrue(periods.get(0).getPeriod_id() != null);
        assertEquals(30, new Session<>(config, SettingObject.class).getFirst().getCycle_length());
        assertEquals("Lan", LilyApplication.getSessionUser().getName());

        config.findViewById(R.id.config_referral_skip).performClick();
        // Skip starts MainActivity without waiting, so the intent is already recorded when it is
        // read.
        assertEquals(MainActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pregnancySetupSetsTheDueDateThenAReferralCodeIsCheckedAndRewarded() {
        // The friend's account is created first so that its referral_code can be redeemed later.
        User friend = LilyTest.signIn("0912000021", "secret1");
        ConfigActivity config = config("0912000022");
        config.findViewById(R.id.config_pregnancy).performClick();
        assertTrue(shown(config) instanceof PregnancyConfigFragment);

        config.findViewById(R.id.config_pregnancy_due_date).performClick();
        // The first click chooses the due-date option, and the second opens the date dialog that
        // pickDate answers.
        config.findViewById(R.id.config_pregnancy_textdate).performClick();
        // The date is taken relative to today, so it stays in the future whenever the test runs.
        LocalDate due = LocalDate.now().plusDays(100);
        pickDate(due);
        config.findViewById(R.id.config_pregnancy_save).performClick();
        LilyTest.waitFor(() -> shown(config) instanceof ReferralFragment);
        User user = LilyApplication.getSessionUser();
        assertEquals(1, user.getPregnancy().getIs_pregnant());
        assertEquals(due.toString(), user.getPregnancy().getDue_date());

        EditText code = config.findViewById(R.id.config_referral_input);
        code.setText("NOPE");
        config.findViewById(R.id.config_referral_send).performClick();
        // An unknown code keeps the screen in place and puts the server's message on the field as
        // its error.
        LilyTest.waitFor(() -> code.getError() != null);
        assertEquals("Referral code not found", code.getError().toString());
        code.setText(friend.referral_code);
        config.findViewById(R.id.config_referral_send).performClick();
        assertEquals(MainActivity.class.getName(), started(config).getComponent().getClassName());
        // Redeeming the code credits the friend's account, which the server then reports as 10
        // points.
        assertEquals(10, AuthLily.getService().userInfo(friend.getGuu_token()).blockingFirst().data.getPoint());
    }
}
