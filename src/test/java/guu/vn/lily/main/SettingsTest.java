package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.pregnancy.health.PregnancyFragment;
import guu.vn.lily.ui.setting.SettingActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5, 6 and 7: cycle settings, pregnancy mode and the app language, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void customCycleThenPregnancyOnAndOffAndTheHomeTabFollows() throws Exception {
        User user = LilyTest.signIn("0915000031", "secret1");
        MainActivity main = Shell.main().get();
        Fragment firstHome = Shell.tab(main);

        // Custom cycle values are kept unsynced for Main's upkeep to send.
        Intent sent = openSettings(main);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        s.findViewById(R.id.switch_setting_smart).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting_config_layout).getVisibility());
        Shell.pick(s.findViewById(R.id.setting_config_cycle), 20);
        Shell.pick(s.findViewById(R.id.setting_config_period), 3);
        Shell.pick(s.findViewById(R.id.setting_config_ovulation), 6);
        SettingObject setting = new Session<>(s, SettingObject.class).getFirst();
        assertEquals("30 5 16 0", setting.getCycle_length() + " " + setting.getPeriod_length() + " "
                + setting.getOvulation_day() + " " + setting.getIs_synced());
        s.onBackPressed();
        assertFalse(LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true));
        Shell.result(main, sent, s);
        assertTrue(Shell.tab(main) instanceof HealthFragment);
        assertNotSame(firstHome, Shell.tab(main));

        // Pregnancy mode on, with a due date: the home tab turns to the pregnancy one.
        LocalDate due = LocalDate.now().plusDays(100);
        sent = openSettings(main);
        s = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        s.findViewById(R.id.setting_pregnancy_switch).performClick();
        s.findViewById(R.id.config_pregnancy_due_date).performClick();
        s.findViewById(R.id.config_pregnancy_textdate).performClick();
        Shell.date(due);
        s.findViewById(R.id.config_pregnancy_save).performClick();
        LilyTest.waitFor(() -> LilyApplication.getUser_2().getPregnancy() != null);
        assertEquals(due.toString(), LilyApplication.getUser_2().getPregnancy().getDue_date());
        assertTrue(AuthLily.getService().userInfo(user.getGuu_token()).blockingFirst().data.getPregnancy().getIs_pregnant() == 1);
        Shell.result(main, sent, s);
        assertTrue(Shell.tab(main) instanceof PregnancyFragment);

        // Off again: the cycle values and the last start are asked, sent, and stored.
        sent = openSettings(main);
        SettingActivity off = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        off.findViewById(R.id.setting_pregnancy_switch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        Shell.pick((ClickToSelectEditText) ask.findViewById(R.id.config_cycler_length), 18);
        Shell.pick((ClickToSelectEditText) ask.findViewById(R.id.config_period_length), 2);
        ask.findViewById(R.id.config_last_start).performClick();
        Shell.date(LocalDate.now().minusDays(3));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LilyTest.waitFor(() -> LilyApplication.getUser_2().getPregnancy() == null
                && LilyApplication.getDatabaseManager().getPeriodAll().size() == 1);
        PeriodObj period = LilyApplication.getDatabaseManager().getPeriodAll().get(0);
        assertEquals(LocalDate.now().minusDays(3) + " 4 1", period.getStart_date() + " "
                + period.getPeriod_length() + " " + period.getIs_synced());
        String config = AuthLily.getService().getconfigUser(user.getGuu_token()).blockingFirst().string();
        assertTrue(config, config.contains("\"cycle_length\":28") && config.contains("\"period_length\":4"));
        LilyTest.waitFor(() -> AuthLily.getService().userInfo(user.getGuu_token()).blockingFirst()
                .data.getPregnancy().getIs_pregnant() == 0);
        Shell.result(main, sent, off);
        assertTrue(Shell.tab(main) instanceof HealthFragment);
    }

    @Test
    @Config(qualifiers = "vi")
    public void switchingTheLanguageReloadsTheModulesAndTheScreens() {
        LilyTest.signIn("0915000032", "secret1");
        MainActivity main = Shell.main().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shop).getVisibility());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, openSettings(main)).setup().get();
        assertEquals("Cài đặt", ((TextView) s.findViewById(R.id.toolbar_title)).getText().toString());

        s.findViewById(R.id.language_en).performClick();
        LilyTest.waitFor(() -> "en".equals(LocaleHelper.getLanguage(s)));
        // The English modules have no shop; the recreated screens read English.
        assertEquals(0, LilyApplication.getLangconfig().marketplace);
        LilyTest.waitFor(() -> main.findViewById(R.id.tab_shop).getVisibility() == View.GONE);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Settings", ((TextView) again.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** Opens Settings from the menu tab; returns the intent Main started it with. */
    private static Intent openSettings(MainActivity main) {
        Shell.menu(main, 10).getChildAt(5).performClick();
        return Shell.forResult(main, SettingActivity.class);
    }
}
