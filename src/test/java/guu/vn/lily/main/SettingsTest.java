/*
 * Robolectric tests of the settings screens, each run against the server the rule provides. They
 * cover custom cycle values and their effect on the Health tab, turning pregnancy mode on and off
 * and the home tab that follows, switching language, setting and using a PIN lock, backing up and
 * restoring, and paging and applying themes. Screens are opened the way the app opens them: a
 * click starts an activity, Shell.forResult or Shell.opened takes the started intent, and that
 * intent builds the next activity. Shell.result then hands the child's result back to the caller.
 * Asserts read local state through LilyApplication, SkinCompatManager and the files dir, and
 * server state through AuthLily or SettingsApi, and waits poll until asynchronous work settles.
 */
package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.multitype.CommonAdapter;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.pregnancy.health.PregnancyFragment;
import guu.vn.lily.ui.setting.BackupRestoreActivity;
import guu.vn.lily.ui.setting.LockAppActivity;
import guu.vn.lily.ui.setting.LockSettingActivity;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.ui.setting.theme.ThemeActivity;
import guu.vn.lily.ui.setting.theme.ThemeDetailActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import skin.support.SkinCompatManager;

/** Cycle settings, pregnancy mode, language, app lock, backups and themes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * ExternalResource runs around every test, so the AuthLily calls in each test reach this
     * server.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Sets a custom cycle and checks the Health tab's count of days. It then turns pregnancy on
     * with a due date and the home tab becomes PregnancyFragment. Turning it off asks for new
     * cycle values and a last start, stores them, and brings back HealthFragment.
     */
    @Test
    public void customCycleThenPregnancyOnAndOffAndTheHomeTabFollows() throws Exception {
        User user = Shell.member("0915000031", "Chi");
        // A period that started 10 days ago, 5 days long.
        LilyApplication.getDatabaseManager().insertPeriod(Shell.period(LocalDate.now().minusDays(10).toString(), 5));
        MainActivity main = Shell.main().get();
        View home = Shell.tab(main).getView();
        // On the default 28-day cycle the next period is 28 - 10 = 18 days away, which is the text
        // the tab must show first.
        LilyTest.waitFor(() -> Shell.text(home, R.id.health_period_kykinh).contains("18"));

        // openSettings starts Settings for a result from Main, and the same intent is used to
        // build it, so Shell.result can deliver the result to Main later.
        Intent sent = openSettings(main);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        // The smart cycle switch is turned off so the three pickers below can be set by hand.
        s.findViewById(R.id.switch_setting_smart).performClick();
        Shell.pick(s.findViewById(R.id.setting_config_cycle), 20);
        Shell.pick(s.findViewById(R.id.setting_config_period), 3);
        Shell.pick(s.findViewById(R.id.setting_config_ovulation), 6);
        // The values read back are 30, 5 and 16, with is_synced 0, meaning they are saved locally
        // but not yet sent.
        SettingObject setting = new Session<>(s, SettingObject.class).getFirst();
        assertEquals("30 5 16 0", setting.getCycle_length() + " " + setting.getPeriod_length() + " "
                + setting.getOvulation_day() + " " + setting.getIs_synced());
        // Back delivers the result to Main, which reloads the Health tab. On a 30-day cycle the
        // count is 30 - 10 = 20.
        s.onBackPressed();
        Shell.result(main, sent, s);
        // The health tab reloads: the next period is now counted on a 30-day cycle.
        LilyTest.waitFor(() -> Shell.text(home, R.id.health_period_kykinh).contains("20"));

        // A due date 100 days ahead. The saved pregnancy must carry this date as its ISO string.
        LocalDate due = LocalDate.now().plusDays(100);
        sent = openSettings(main);
        s = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        // Turning pregnancy on shows its options. The due-date choice, its date field and
        // Shell.date set the date before save.
        s.findViewById(R.id.setting_pregnancy_switch).performClick();
        s.findViewById(R.id.config_pregnancy_due_date).performClick();
        s.findViewById(R.id.config_pregnancy_textdate).performClick();
        Shell.date(due);
        s.findViewById(R.id.config_pregnancy_save).performClick();
        LilyTest.waitFor(() -> LilyApplication.getUser_2().getPregnancy() != null
                && due.toString().equals(LilyApplication.getUser_2().getPregnancy().getDue_date()));
        // The server reports is_pregnant as 1.
        assertEquals(1, pregnant(user));
        Shell.result(main, sent, s);
        // Main picks the home tab by pregnancy state once it gets the result.
        assertTrue(Shell.tab(main) instanceof PregnancyFragment);

        // Off again: the cycle values and the last start are asked, sent and stored.
        sent = openSettings(main);
        // Turning pregnancy off asks first. The main looper is idled after the confirmation so
        // that the dialog asking for cycle values is showing.
        SettingActivity off = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        off.findViewById(R.id.setting_pregnancy_switch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        Shell.pick(ask.findViewById(R.id.config_cycler_length), 18);
        Shell.pick(ask.findViewById(R.id.config_period_length), 2);
        ask.findViewById(R.id.config_last_start).performClick();
        Shell.date(LocalDate.now().minusDays(3));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the local user and the server must drop the pregnancy, and the new last start adds
        // a second local period.
        DatabaseManager db = LilyApplication.getDatabaseManager();
        LilyTest.waitFor(() -> LilyApplication.getUser_2().getPregnancy() == null && pregnant(user) == 0
                && db.getPeriodAll().size() == 2);
        // Every period is listed as start, length and is_synced. The new one must be three days
        // ago, 4 days long and already synced (1).
        String periods = "";
        for (guu.vn.lily.entries.PeriodObj p : db.getPeriodAll()) {
            periods += p.getStart_date() + " " + p.getPeriod_length() + " " + p.getIs_synced() + ";";
        }
        assertTrue(periods, periods.contains(LocalDate.now().minusDays(3) + " 4 1;"));
        // The server config then holds cycle_length 28 and period_length 4.
        String config = AuthLily.getService().getconfigUser(user.getGuu_token()).blockingFirst().string();
        assertTrue(config, config.contains("\"cycle_length\":28") && config.contains("\"period_length\":4"));
        Shell.result(main, sent, off);
        // With pregnancy off, the home tab is HealthFragment again.
        assertTrue(Shell.tab(main) instanceof HealthFragment);
    }

    /**
     * A pregnant member who leaves Settings without changes gets RESULT_CANCELED.
     * settingsmart_cycle must stay true; the getBoolean default is true, so the check also passes
     * when the key was never written.
     */
    @Test
    public void aPregnantMemberLeavingSettingsKeepsTheSmartCycleDefault() {
        User user = LilyTest.signIn("0915000033", "secret1");
        // The pregnancy is set locally only, due 140 days ahead, and saveUser makes Settings see
        // it.
        user.setPregnancy(new PregnancyConfig(1, LocalDate.now().plusDays(140).toString(), null));
        LilyApplication.saveUser(user);
        SettingActivity s = settings();
        s.onBackPressed();
        assertTrue(LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
    }

    /**
     * Reads is_pregnant from the server's user info, not from the local user, so it checks what
     * was sent.
     */
    private static int pregnant(User user) {
        return AuthLily.getService().userInfo(user.getGuu_token()).blockingFirst().data.getPregnancy().getIs_pregnant();
    }

    /**
     * The vi qualifier starts the test in Vietnamese, where the modules include the shop tab and
     * Settings is titled in Vietnamese.
     */
    @Test
    @Config(qualifiers = "vi")
    public void switchingTheLanguageReloadsTheModulesAndTheScreens() {
        LilyTest.signIn("0915000032", "secret1");
        MainActivity main = Shell.main().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shop).getVisibility());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, openSettings(main)).setup().get();
        // Settings opens in Vietnamese at first.
        assertEquals("Cài đặt", Shell.text(s.getWindow().getDecorView(), R.id.toolbar_title));

        s.findViewById(R.id.language_en).performClick();
        // The switch is asynchronous: the locale saved for the activity changes first, and the
        // English modules are fetched after.
        LilyTest.waitFor(() -> "en".equals(LocaleHelper.getLanguage(s)));
        // The English modules have no shop; the screens read English.
        assertEquals(0, LilyApplication.getLangconfig().marketplace);
        // Main, already running, must hide its shop tab once the English modules arrive.
        LilyTest.waitFor(() -> main.findViewById(R.id.tab_shop).getVisibility() == View.GONE);
        // A fresh Settings shows the English title, since the saved language now applies to new
        // screens.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", Shell.text(again.getWindow().getDecorView(), R.id.toolbar_title));
    }

    /** Opens Settings from the menu tab; returns the intent Main started it with. */
    private static Intent openSettings(MainActivity main) {
        // Menu row 5 opens Settings for a result, and the returned intent is the one Main started.
        Shell.menu(main, 10).getChildAt(5).performClick();
        return Shell.forResult(main, SettingActivity.class);
    }

    /** Settings as the menu opens it. */
    private static SettingActivity settings() {
        // Uses an explicit intent with no extras, so no result target in the tests waits for it.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /**
     * Sets a PIN, unlocks at start with a link passed on, and turns the lock off again with the
     * PIN.
     */
    @Test
    public void setsAPinUnlocksAtStartAndTurnsTheLockOff() {
        LilyTest.signIn("0915000051", "secret1");
        SettingActivity settings = settings();
        // The switch is held so its state can be checked after each result comes back.
        Switch lockSwitch = settings.findViewById(R.id.setting_lockapp_switch);
        settings.findViewById(R.id.setting_lock).performClick();
        Intent sent = Shell.forResult(settings, LockSettingActivity.class);
        LockSettingActivity pin = Robolectric.buildActivity(LockSettingActivity.class, sent).setup().get();
        // After 1234 and then 5678 the PIN screen is still open. Another 1234 stores the code in
        // lockapp_code.
        Shell.type(pin, "1234" + "5678");
        assertFalse(pin.isFinishing());
        Shell.type(pin, "1234");
        assertEquals("1234", LilyApplication.getAppPrefs().getString("lockapp_code", ""));
        // The result returned to Settings turns the lock switch on.
        Shell.result(settings, sent, pin);
        assertTrue(lockSwitch.isChecked());

        // At start the lock screen comes first and passes the link on.
        Intent lock = LilyTest.launch(SplashActivity.class, new Intent().putExtra("applink", "lily://settings"));
        // With the lock on, the splash starts LockAppActivity instead of Main, and the applink
        // extra goes along with it.
        assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
        LockAppActivity unlock = Robolectric.buildActivity(LockAppActivity.class, lock).setup().get();
        Shell.type(unlock, "0000");
        // A wrong PIN keeps the screen and shows the error text.
        assertEquals("Wrong PIN", Shell.text(unlock.getWindow().getDecorView(), R.id.lock_text_des));
        Shell.type(unlock, "1234");
        // The right PIN opens Main with the link from the extra as its data.
        assertEquals("lily://settings", Shell.opened(unlock, MainActivity.class).getDataString());

        // From settings, the right PIN turns the lock off.
        lockSwitch.performClick();
        // Clicking the switch while it is on asks for the PIN on LockAppActivity, started for a
        // result.
        sent = Shell.forResult(settings, LockAppActivity.class);
        LockAppActivity off = Robolectric.buildActivity(LockAppActivity.class, sent).setup().get();
        Shell.type(off, "1234");
        Shell.result(settings, sent, off);
        assertFalse(lockSwitch.isChecked());
        // The stored flag is read with a default of true, so false proves it was written off.
        assertFalse(LilyApplication.getAppPrefs().getBoolean("lockapp", true));
    }

    /**
     * Backs up one local period, adds records on the server, restores records from the server,
     * then restores the backup file and checks that the database is back to its backed-up state.
     */
    @Test
    public void backsUpThenRestoresRecordsThenTheFile() throws Exception {
        String t = LilyTest.signIn("0915000041", "secret1").getGuu_token();
        DatabaseManager db = LilyApplication.getDatabaseManager();
        // The single local period here is the state the backup file must bring back.
        db.insertPeriod(Shell.period("2024-03-01", 5));
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_backup).performClick();
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class,
                Shell.opened(settings, BackupRestoreActivity.class)).setup().get();
        screen.findViewById(R.id.backup_now).performClick();
        // backups returns 0 until the list call succeeds, so the wait also covers a server with no
        // backup yet.
        LilyTest.waitFor(() -> backups(t) == 1);

        AuthLily.getService().periodUpdate(t, "2024-04-02", 6, null).blockingFirst();
        AuthLily.getService().periodUpdate(t, "2024-05-01", 4, null).blockingFirst();
        // The diary body is sent as Base64 of UTF-8 JSON. Flag 2 is android.util.Base64.NO_WRAP,
        // so there are no line breaks.
        String note = android.util.Base64.encodeToString("{\"6\":\"đau lưng\"}".getBytes("UTF-8"), 2);
        AuthLily.getService().diaryupdate(t, "2024-05-02", note, null, null).blockingFirst().close();
        // Restoring records replaces the local database with the server's two periods and one
        // diary.
        screen.findViewById(R.id.restore_api).performClick();
        LilyTest.waitFor(() -> LilyApplication.getDatabaseManager().getPeriodAll().size() == 2
                && LilyApplication.getDatabaseManager().getDiaries().size() == 1);
        assertTrue(LilyApplication.getDatabaseManager().getDiaries().get(0).getJson_data().contains("đau lưng"));

        // The backup file brings the database back as it was backed up.
        screen.findViewById(R.id.restore_file).performClick();
        // The file restore lists backups in a support AlertDialog, and the click on item 0 picks
        // the first one.
        LilyTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        LilyTest.waitFor(() -> LilyApplication.getDatabaseManager().getPeriodAll().size() == 1);
        assertEquals("2024-03-01", LilyApplication.getDatabaseManager().getPeriodAll().get(0).getStart_date());
        // After the file restore there is one period, the backed-up one, and no diaries, since
        // none existed at backup time.
        assertEquals(0, LilyApplication.getDatabaseManager().getDiaries().size());
    }

    /**
     * blockingFirst rethrows a failed call as a RuntimeException, and that is counted here as no
     * backups.
     */
    private static int backups(String token) {
        try {
            return AuthLily.getService().syncListFileBackup(token).blockingFirst().data.size();
        } catch (RuntimeException noneYet) {
            return 0;
        }
    }

    /**
     * Lists themes, loads the next page by scrolling, applies one theme from its detail screen,
     * and goes back to the default.
     */
    @Test
    public void pagesThemesAppliesOneAndGoesBackToTheDefault() {
        LilyTest.signIn("0915000061", "secret1");
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_theme).performClick();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                Shell.opened(settings, ThemeActivity.class)).setup().get();
        // The list holds the default first, then the server's first page of four, five items in
        // all.
        RecyclerView list = themes.findViewById(R.id.list);
        CommonAdapter<?> adapter = (CommonAdapter<?>) list.getAdapter();
        // The default first, then the server's first page of four; the next page at the bottom.
        LilyTest.waitFor(() -> adapter.getItemCount() == 5);
        // Shell.layout makes sure the rows exist as children before listeners and clicks use them.
        Shell.layout(list);
        // The RecyclerView's registered scroll listeners are read through reflection from
        // mScrollListeners. Each is called with a downward scroll and then an idle state, which
        // asks for the next page without a real scroll.
        for (RecyclerView.OnScrollListener l : ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(list, "mScrollListeners")) {
            l.onScrolled(list, 0, 1);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        // The next page adds one theme, and its name is checked on row 5.
        LilyTest.waitFor(() -> adapter.getItemCount() == 6);
        Shell.layout(list);
        assertEquals("Hoàng hôn", Shell.text(list.getChildAt(5), R.id.theme_text));
        // Before anything is applied, the default row is marked and row 2 is not, so the result is
        // "10".
        assertEquals("10", showing(list));

        // Row 2 opens its detail screen for a result. Applying it finishes the detail, sets the
        // skin named ocean, and leaves a non-empty file of that name in the files dir.
        list.getChildAt(2).performClick();
        Intent sent = Shell.forResult(themes, ThemeDetailActivity.class);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, sent).setup().get();
        detail.findViewById(R.id.theme_detail_apply).performClick();
        LilyTest.waitFor(detail::isFinishing);
        assertEquals("ocean", SkinCompatManager.getInstance().getCurSkinName());
        assertTrue(new File(themes.getFilesDir(), "ocean").length() > 0);
        Shell.result(themes, sent, detail);
        // Once the result is back, the list marks row 2 and not the default, giving "01".
        assertEquals("01", showing(list));

        // Tapping the default row applies it directly: the skin name becomes empty and the marks
        // go back to "10".
        list.getChildAt(0).performClick();
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
        assertEquals("10", showing(list));
    }

    /** Whether rows 0 and 2 are marked as the theme in use ("1") or not ("0"). */
    private static String showing(RecyclerView list) {
        // Lays out the list first so the rows are attached. Each mark is "1" only when that row's
        // theme_showing view is VISIBLE, and "0" for INVISIBLE or GONE.
        Shell.layout(list);
        String marks = "";
        for (int row : new int[] {0, 2}) {
            marks += list.getChildAt(row).findViewById(R.id.theme_showing).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return marks;
    }
}
