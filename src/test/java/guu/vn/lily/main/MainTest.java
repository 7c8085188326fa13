/*
 * Robolectric tests that drive MainActivity and the services it starts against the server that the
 * LilyTest.server() rule provides. They cover the home tab, the notification badge, the update
 * prompt, link routing, banner taps and a Facebook share reward, the background upkeep run at
 * start, and the menu tab. Each test first creates or signs in members through the server API,
 * then builds the activity. Because server calls finish asynchronously, each test waits with
 * LilyTest.waitFor for the combined end state before it asserts. The tests share state through
 * LilyApplication's prefs, user session and database, and through what SettingsApi can read back
 * from the server.
 */
package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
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
import guu.vn.lily.ui.banner.BannerViewPageAdapter.BannerFragment;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.menu.ReferralActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.rate.RatingDialog;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import lily.server.SettingsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main shell, its background upkeep, the menu tab and referral codes. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * ExternalResource runs its before and after steps around every test in the class, so each
     * test uses the server this rule provides, and the AuthLily and SettingsApi calls below go to
     * that server.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * One shell session checks the Health home tab, a one-item badge, the update prompt and its
     * store link, clearing the badge, and two deep links fed to the running activity.
     */
    @Test
    public void showsTabsBadgeAndUpdatePromptAndRoutesLinks() {
        // b is created first and a signs in last, so a is the current user that MainActivity
        // shows.
        User b = Shell.member("0915000002", "Bình");
        User a = LilyTest.signIn("0915000001", "secret1");
        // The follow call gets a's id and b's token, so it happens as b. That gives a the single
        // unseen notification that the badge must count as "1".
        AuthLily.getService().follow(a.getGuu_id(), b.getGuu_token()).blockingFirst();
        // Publishing a newer version is what makes the update prompt appear; its message must come
        // back as this exact text.
        SettingsApi.publishVersion(150, "Giao diện mới");

        ActivityController<MainActivity> controller = Shell.main();
        MainActivity main = controller.get();
        assertTrue(Shell.tab(main) instanceof HealthFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shop).getVisibility());
        TextView badge = main.findViewById(R.id.tab_notify_notifycations);
        // The badge count and the update prompt both arrive after server calls finish, so the test
        // waits until both are present before reading either.
        LilyTest.waitFor(() -> "1".contentEquals(badge.getText()) && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Giao diện mới", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must open the store page for this package. Passing null to
        // Shell.opened means no particular activity class is expected, and only the data string is
        // compared.
        assertEquals("market://details?id=guu.vn.lily", Shell.opened(main, null).getDataString());

        // Opening the notification tab hides the badge at once. The server marks everything seen
        // later, so the next step polls the unseen count until it reaches 0.
        main.findViewById(R.id.tab_notify).performClick();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        LilyTest.waitFor(() -> AuthLily.getService().nofGetAll(1, 1, a.getGuu_token()).blockingFirst()
                .data.getUnseen_notification() == 0);

        // Links reach the app through Splash's intent filter, and Main routes them.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lily://settings"));
        // The manifest routes the lily scheme to SplashActivity. Here the link is instead given
        // straight to the running MainActivity through newIntent, to test Main's own routing.
        assertEquals(SplashActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller.newIntent(link);
        Shell.opened(main, SettingActivity.class);
        // A user link carries the id as a query parameter, and Main must pass it on unchanged as
        // the guu_id extra of the profile screen.
        controller.newIntent(new Intent().setData(Uri.parse("lily://user?id=" + b.getGuu_id())));
        assertEquals(b.getGuu_id(), Shell.opened(main, UserProfileActivity.class).getStringExtra("guu_id"));
    }

    /**
     * Checks that the first banner opens its web page and that the second starts a Facebook share
     * whose successful result credits 5 LIC and shows a dialog.
     */
    @Test
    public void bannersOpenTheirLinkAndAFacebookShareEarnsTheReward() {
        // As at install: INTERNET is a normal permission, which Facebook's share checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The signed-in user's id is needed later to read the wallet balance from the server.
        User a = LilyTest.signIn("0915000003", "secret1");
        MainActivity main = Shell.main().get();
        Fragment home = Shell.tab(main);
        // Banners load from the server after the home fragment is created, so the test waits until
        // both have views to click.
        LilyTest.waitFor(() -> banners(home).size() == 2);
        banners(home).get(0).getView().performClick();
        // The first banner opens its web link through a view intent with no fixed activity class.
        assertEquals("http://127.0.0.1:18080/web/app/shop", Shell.opened(main, null).getDataString());

        banners(home).get(1).getView().performClick();
        // The share start is posted to the main looper, so it is idled before reading started
        // activities. The loop below skips started activities whose request code is -1, which are
        // plain starts, until it finds the one started for a result, which is the share screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        while (share.requestCode == -1) share = shadowOf(main).getNextStartedActivityForResult();
        // Facebook's share screen answers as after a post: the reward goes to the wallet.
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(share.intent, new Bundle(), null));
        // The reward is credited by the server and confirmed in a support AlertDialog, so the test
        // waits for both the balance of 5 and the dialog.
        LilyTest.waitFor(() -> SettingsApi.balance(a.getGuu_id()) == 5
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Bạn nhận được 5 LIC", Shell.text(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), android.R.id.message));
    }

    /**
     * Collects the home fragment's child fragments that are BannerFragment and already have a
     * view, in the fragment manager's order. Fragments without a view are left out, so callers can
     * click getView() without hitting null.
     */
    private static List<Fragment> banners(Fragment home) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof BannerFragment && f.getView() != null) out.add(f);
        }
        return out;
    }

    /**
     * Checks the work MainActivity does at start. It registers the push token that was held from
     * before sign-in, deletes and uploads unsynced periods, uploads an unsynced diary and
     * settings, makes a backup, fetches the language modules and updates the daysync time.
     */
    @Test
    public void upkeepRegistersPushBacksUpPushesUnsyncedDataAndFetchesTheLanguage() throws Exception {
        // Builds FirebaseIDService from the intent the token request started, then runs one
        // command. Nobody is signed in yet, so the token is only kept in prefs.
        Context app = RuntimeEnvironment.getApplication();
        // A push token made before sign-in waits in the prefs.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(FirebaseIDService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        assertEquals(token, FirebaseIDService.getFireBaseToken());

        // The token here is used for the direct server calls that check what upkeep sent.
        User user = LilyTest.signIn("0915000011", "secret1");
        String t = user.getGuu_token();
        DatabaseManager db = LilyApplication.getDatabaseManager();
        // The period is first created on the server, so it has a real id, and is then stored
        // locally as Sync_Delete. Upkeep must therefore delete it on the server, not upload it.
        PeriodObj removed = Shell.period("2024-01-05", 5);
        removed.setPeriod_id(AuthLily.getService().periodUpdate(t, "2024-01-05", 5, null).blockingFirst().data.getPeriod_id());
        removed.setIs_synced(PeriodObj.Sync_Delete);
        db.insertPeriod(removed);
        // A local period with no server id, which upkeep must upload.
        db.insertPeriod(Shell.period("2024-02-03", 6));
        // An unsynced diary. Its text must appear in the server's diary list afterward.
        Diary diary = new Diary();
        diary.setDate("2024-02-04");
        diary.setJson_data("{\"6\":\"mệt\"}");
        db.insertDiary(diary);
        // Settings of 30, 5 and 16, stored unsynced. Upkeep must send them and set is_synced to 1.
        Session<SettingObject> settings = new Session<>(app, SettingObject.class);
        settings.add(new SettingObject(user.getGuu_id(), 30, 5, 16));
        // daysync is set to 2 * 86400000 ms, which is two days in the past. After upkeep it must
        // be within the last 60 000 ms, that is one minute.
        LilyApplication.getAppPrefs().save("daysync", System.currentTimeMillis() - 2 * 86400000L);
        // Clearing the language config forces upkeep to fetch it again, which the wait below
        // checks with getLangconfig() != null.
        LilyApplication.saveLangconfig(null);

        // Main is built directly with an explicit intent rather than through Shell.main(), so it
        // starts right after the local data above was seeded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The server records the device before it answers; the app drops its copy of the token on the answer.
        LilyTest.waitFor(() -> user.getGuu_id().equals(SettingsApi.deviceOwner(token))
                && FirebaseIDService.getFireBaseToken().isEmpty()
                && settings.getFirst().getIs_synced() == 1 && db.getPeriodNotSync().isEmpty()
                && db.getDiarieNotSync().isEmpty() && LilyApplication.getLangconfig() != null
                && LilyApplication.getAppPrefs().getLong("daysync", 0) > System.currentTimeMillis() - 60000);
        // After the server confirms the device, the locally held token must be the empty string.
        assertEquals("", FirebaseIDService.getFireBaseToken());
        // Only the period added locally remains on the server. The Sync_Delete one is gone, and
        // the kept one has the same id as the local row, so the local row learned its server id.
        List<PeriodObj> onServer = AuthLily.getService().periodsUser(t, 500, null).execute().body().data.periods;
        assertEquals(1, onServer.size());
        assertEquals("2024-02-03 " + db.getPeriodAll().get(0).getPeriod_id(),
                onServer.get(0).getStart_date() + " " + onServer.get(0).getPeriod_id());
        // The diary list is read as a raw string and must hold both the text and the local diary's
        // id, which proves the upload wrote the id back.
        String diaries = AuthLily.getService().getDiaryUser(t, 500, null).execute().body().string();
        assertTrue(diaries, diaries.contains("mệt") && diaries.contains(db.getDiaries().get(0).getDiary_id()));
        String config = AuthLily.getService().getconfigUser(t).blockingFirst().string();
        assertTrue(config, config.contains("\"cycle_length\":30") && config.contains("\"ovulation_day\":16"));
        // Upkeep makes exactly one backup file.
        assertEquals(1, AuthLily.getService().syncListFileBackup(t).blockingFirst().data.size());
        // The device speaks English: the English modules have no shop.
        assertEquals(0, LilyApplication.getLangconfig().marketplace);
        // With marketplace at 0 the shop tab is GONE, not just INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.tab_shop).getVisibility());
    }

    /**
     * Covers the menu tab: the header and profile link, the own referral code and sharing it, a
     * wrong and a right friend's code, feedback, and the friend's count of uses.
     */
    @Test
    public void menuShowsProfileAndCodeSendsAFriendsCodeAndFeedback() {
        // a is made last, so a is the member the header shows, while b's referral code is the
        // friend's code used below.
        User b = Shell.member("0915000022", "Bình");
        User a = Shell.member("0915000021", "An");
        MainActivity main = Shell.main().get();
        RecyclerView menu = Shell.menu(main, 10);
        assertEquals("An", Shell.text(menu.getChildAt(0), R.id.nav_header_name));
        assertEquals(a.referral_code, Shell.text(menu.getChildAt(1), R.id.menu_referral));
        // Tapping the header opens the profile screen for a result.
        menu.getChildAt(0).performClick();
        Shell.forResult(main, UserProfileActivity.class);

        // The share button opens ReferralActivity, and its button starts a chooser. The text
        // intent sits in the chooser's EXTRA_INTENT and must contain a's code.
        menu.getChildAt(1).findViewById(R.id.referral_share).performClick();
        ReferralActivity share = Robolectric.buildActivity(ReferralActivity.class,
                Shell.opened(main, ReferralActivity.class)).setup().get();
        share.findViewById(R.id.referral_share_button).performClick();
        Intent text = Shell.opened(share, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(a.referral_code));

        // The referral row: a wrong code shows the server's message, a friend's code is taken.
        menu.getChildAt(2).performClick();
        // The referral row shows a dialog. The code field and its send button are looked up in the
        // latest dialog each time, as the dialog stays the same between the two tries.
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        code.setText("NOPE");
        ShadowDialog.getLatestDialog().findViewById(R.id.referral_send).performClick();
        // An unknown code sets the server's message as the field's error, so the test waits for
        // the error to appear.
        LilyTest.waitFor(() -> code.getError() != null);
        assertEquals("Referral code not found", code.getError().toString());
        // b's code is accepted, and the dialog closes instead of showing an error.
        code.setText(b.referral_code);
        ShadowDialog.getLatestDialog().findViewById(R.id.referral_send).performClick();
        LilyTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Menu row 8 opens the rating dialog with its feedback part already shown.
        menu.getChildAt(8).performClick();
        RatingDialog feedback = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isFeedbackShown());
        feedback.getFeedbackInput().setText("Ứng dụng rất hữu ích");
        feedback.getSubmitButton().performClick();
        // The feedback text must reach the server, so the test polls SettingsApi.feedback().
        LilyTest.waitFor(() -> SettingsApi.feedback().contains("Ứng dụng rất hữu ích"));

        // The friend's menu counts the use of her code.
        LilyApplication.saveUser(b);
        // With b saved as the current user, a new MainActivity shows b's menu, where row 2 counts
        // the one use of b's code.
        MainActivity hers = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        // The expected text is the referral_code_count string built with a bold "1" and passed
        // through Utils.fromHtml, so the comparison ignores markup.
        assertEquals(Utils.fromHtml(hers.getString(R.string.referral_code_count, "<b>1</b>")).toString(),
                Shell.text(Shell.menu(hers, 11).getChildAt(2), R.id.menu_referral_count));
    }
}
