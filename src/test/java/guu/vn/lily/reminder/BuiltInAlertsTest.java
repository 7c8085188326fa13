/*
 * Covers the alerts with fixed ids -987, -988 and -989 (daily diary, period, ovulation). It checks
 * when each is armed for a stored period, and how each header switch writes its preference and
 * arms or cancels its alarm. It also checks that Main arms the next cycle's ovulation alert once
 * this cycle's is past, and that Main in pregnancy mode cancels a reminder's alarm. Expected times
 * are built with inDays together with CustomRemindersTest.at. The tests run on a 1200dp-tall
 * screen, which leaves room for the rows they look up.
 */
package guu.vn.lily.reminder;

import static guu.vn.lily.reminder.CustomRemindersTest.at;
import static guu.vn.lily.reminder.ReminderTestSupport.alarm;
import static guu.vn.lily.reminder.ReminderTestSupport.assertFiresAt;
import static guu.vn.lily.reminder.ReminderTestSupport.open;
import static guu.vn.lily.reminder.ReminderTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.reminder.RemindActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.utils.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Calendar;

/** The three built-in alerts of the list's header, and the next-alarm time of each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BuiltInAlertsTest {
    @Rule public ExternalResource server = LilyTest.server();

    /**
     * open returns a controller for the set-up activity; get hands back the activity itself.
     */
    static RemindActivity openList() {
        return open(RemindActivity.class, new Intent(LilyApplication.getAppContext(), RemindActivity.class)).get();
    }

    /**
     * Moves today by whole days while keeping the current time of day; at then sets the hour and
     * minute.
     */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    @Test
    public void headerSwitchesStoreTheirPrefAndArmTheirOwnAlert() {
        // A period that began 10 days ago, in a 28-day cycle with ovulation on its day 14.
        PeriodObj period = new PeriodObj();
        period.setStart_dateTimemillis(System.currentTimeMillis() - 10 * DateUtils.DAY_IN_MILLIS);
        period.setPeriod_length(4);
        period.setCycle_length(28);
        LilyApplication.getDatabaseManager().insertPeriod(period);

        // No sign-in here; once the list is open, all three alerts are already armed.
        RemindActivity list = openList();
        // All three are on by default: the diary daily at 20:29, the period the day before it is
        // due (day 28), ovulation two days before it (day 14).
        assertFiresAt(at(inDays(0), 20, 29), alarm(-987), AlarmManager.INTERVAL_DAY);
        // Today is day 10 and the period is due on day 28, 18 days away; the alert comes the day
        // before, in 17 days at 08:00, and fires once.
        assertFiresAt(at(inDays(17), 8, 0), alarm(-988), 0);
        // Ovulation on day 14 is 4 days away; two days before it is in 2 days.
        assertFiresAt(at(inDays(2), 8, 0), alarm(-989), 0);

        View header = ((RecyclerView) list.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView;
        // The switches and preference keys pair by index, and index i maps to alarm id -987 - i,
        // so the order must stay diary, period, ovulation.
        int[] switches = {R.id.remind_switch, R.id.remind_switch_period, R.id.remind_switch_ovulation};
        String[] prefs = {"lily_remind_daily", "lily_period_notify", "lily_ovulation_notify"};
        for (int i = 0; i < 3; i++) {
            PreferenceHelper pref = PreferenceHelper.with(list);
            // Each read passes the opposite default, so a missing key fails the check instead of
            // passing by default.
            assertEquals(true, pref.getBoolean(prefs[i], false));
            header.findViewById(switches[i]).performClick();
            assertEquals(false, pref.getBoolean(prefs[i], true));
            assertNull(alarm(-987 - i));
            header.findViewById(switches[i]).performClick();
            assertEquals(true, pref.getBoolean(prefs[i], false));
            assertNotNull(alarm(-987 - i));
        }
        // After each switch goes off and back on, the period and ovulation alerts are re-armed at
        // the same times.
        assertFiresAt(at(inDays(17), 8, 0), alarm(-988), 0);
        assertFiresAt(at(inDays(2), 8, 0), alarm(-989), 0);
    }

    @Test
    public void pastThisCyclesOvulationTheAppArmsTheNextOnesAlert() {
        LilyTest.signIn("0912000078", "secret7");
        // Day 20 of a 28-day cycle: ovulation (day 14) is past; the next cycle's falls on day 42.
        PeriodObj period = new PeriodObj();
        // Today is day 20, so this cycle's ovulation on day 14 is past; the next falls on day 28 +
        // 14 = 42, 22 days away, and its alert two days earlier is in 20 days.
        period.setStart_dateTimemillis(System.currentTimeMillis() - 20 * DateUtils.DAY_IN_MILLIS);
        period.setPeriod_length(4);
        period.setCycle_length(28);
        LilyApplication.getDatabaseManager().insertPeriod(period);

        // Runs the splash with no intent and opens whatever it starts; Main's startup arms the
        // alert.
        open(MainActivity.class, LilyTest.launch(SplashActivity.class, null));
        assertFiresAt(at(inDays(20), 8, 0), alarm(-989), 0);
    }

    @Test
    public void mainInPregnancyModeCancelsTheReminderAlarms() {
        User user = LilyTest.signIn("0912000077", "secret7");
        // The pregnancy config is saved and the session refreshed so that Main reads the user in
        // pregnancy mode.
        user.setPregnancy(new PregnancyConfig(1, LocalDate.now().plusDays(140).toString(), null));
        LilyApplication.saveUser(user);
        LilyApplication.refreshUser();
        RemindActivity list = openList();
        // The first seeded reminder starts inactive; clicking its switch arms its alarm.
        Reminder water = LilyApplication.getDatabaseManager().getReminds().get(0);
        row(list, water.getTitle()).findViewById(R.id.remind_switch).performClick();
        assertNotNull(alarm(water.getID()));

        // Opening Main in pregnancy mode cancels that reminder's alarm.
        open(MainActivity.class, new Intent(LilyApplication.getAppContext(), MainActivity.class));
        assertNull(alarm(water.getID()));
    }
}
