/*
 * Checks that a boot broadcast rebuilds the alarms from the reminder table and the alert
 * preferences. It also checks that firing each kind of alarm posts a notification whose tap intent
 * opens the right screen. The test stores two reminders for tomorrow, turns the ovulation
 * preference off and broadcasts boot. It then checks each alarm's time and interval before firing
 * three alarms in turn. fire triggers an armed alarm and returns what was posted, and opens
 * extracts the intent a tap would start.
 */
package guu.vn.lily.reminder;

import static guu.vn.lily.reminder.CustomRemindersTest.at;
import static guu.vn.lily.reminder.BuiltInAlertsTest.inDays;
import static guu.vn.lily.reminder.ReminderTestSupport.alarm;
import static guu.vn.lily.reminder.ReminderTestSupport.alarms;
import static guu.vn.lily.reminder.ReminderTestSupport.assertFiresAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.reminder.ReminderEditActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.utils.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The boot broadcast re-arms from SQLite and prefs; each fired alarm posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDeliveryTest {
    @Rule public ExternalResource server = LilyTest.server();

    /** Fires the alarm armed under this id as the host does and returns the notification posted. */
    static Notification fire(int id) {
        // fireAlarm delivers the alarm's PendingIntent as the system would; idling the looper lets
        // the receiver run and post.
        alarms().fireAlarm(alarm(id));
        shadowOf(Looper.getMainLooper()).idle();
        Context context = LilyApplication.getAppContext();
        // Reads the notification posted under id 0; each use in the test reads it straight after
        // its own fire, so the latest post under that id is the one checked.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
    }

    static Intent opens(Notification notification) {
        // The notification's content PendingIntent keeps the Intent it wraps, which is what a tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void bootRearmsFromStoreAndPrefsAndFiredAlarmsPostTheirNotifications() {
        LilyTest.signIn("0912000070", "secret7");
        Context context = LilyApplication.getAppContext();
        DatabaseManager db = LilyApplication.getDatabaseManager();
        Calendar tomorrow = inDays(1);
        // Builds the date as day/month/year with no zero padding and a one-based month: day 5 of
        // month index 2 gives "5/3/" followed by the year.
        String day = tomorrow.get(Calendar.DATE) + "/" + (tomorrow.get(Calendar.MONTH) + 1) + "/"
                + tomorrow.get(Calendar.YEAR);
        // The one-off has repeat "0"; the next reminder repeats every 3 hours, which is the
        // interval asserted after boot.
        int once = (int) db.insertRemind(new Reminder("Call mom", "1", day, "18:00", "0", "1", "Hour", "Sunday call"));
        int every = (int) db.insertRemind(new Reminder("Stretch", "1", day, "10:15", "1", "3", "Hour", ""));
        // With this preference off, boot must leave the ovulation alert unarmed.
        PreferenceHelper.with(context).save("lily_ovulation_notify", false);

        // The broadcast is queued; idling the main looper delivers it to the boot receiver before
        // the checks.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // An interval of 0 means a one-shot alarm.
        assertFiresAt(at(tomorrow, 18, 0), alarm(once), 0);
        // A one-off is marked off once re-armed, so a later boot leaves it alone.
        assertEquals("0", db.getRemind(once).getActive());
        assertFiresAt(at(tomorrow, 10, 15), alarm(every), 3 * AlarmManager.INTERVAL_HOUR);
        // The first stored reminder is seeded inactive, so boot arms nothing for it.
        assertNull(alarm(db.getReminds().get(0).getID()));
        // The diary and period alerts keep their preferences on and are re-armed; the ovulation
        // alert, switched off above, is not.
        assertNotNull(alarm(-987));
        assertNotNull(alarm(-988));
        assertNull(alarm(-989));

        // A reminder opens its editor.
        Notification n = fire(once);
        assertEquals("Call mom", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sunday call", n.extras.getString(Notification.EXTRA_TEXT));
        // The editor is built from the intent the notification would start and shows that
        // reminder's title.
        ReminderEditActivity edit = Robolectric.buildActivity(ReminderEditActivity.class, opens(n)).setup().get();
        assertEquals("Call mom", ((EditText) edit.findViewById(R.id.remind_editText_title)).getText().toString());

        // The daily diary opens a new diary.
        n = fire(-987);
        assertEquals(context.getString(R.string.remind_daily_diary), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DiaryNewActivity.class.getName(), opens(n).getComponent().getClassName());

        // The period alert opens the app from its start, which hands its id on to Main.
        n = fire(-988);
        assertEquals(context.getString(R.string.remind_period), n.extras.getString(Notification.EXTRA_TITLE));
        // launch runs the splash with the notification's intent and returns the intent the splash
        // starts next.
        Intent main = LilyTest.launch(SplashActivity.class, opens(n));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The id reaches Main as a string extra.
        assertEquals("-988", main.getStringExtra("notification_id"));
    }
}
