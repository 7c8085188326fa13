/*
 * Exercises the reminder list and the new-reminder form. It follows the path from the menu to the
 * list, refuses an empty title, saves a one-off and a repeating reminder, and keeps a form's input
 * through recreation. fill drives the date and time pickers through their dialogs. save presses
 * the toolbar save, checks that the form finished with RESULT_OK, passes the result to the list by
 * hand, and returns the row read back from the database by the id in that result. at, shared with
 * the other reminder tests, turns a day, hour and minute into the epoch millis an alarm is
 * expected at.
 */
package guu.vn.lily.reminder;

import static guu.vn.lily.reminder.ReminderTestSupport.alarm;
import static guu.vn.lily.reminder.ReminderTestSupport.assertFiresAt;
import static guu.vn.lily.reminder.ReminderTestSupport.open;
import static guu.vn.lily.reminder.ReminderTestSupport.press;
import static guu.vn.lily.reminder.ReminderTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.RemindActivity;
import guu.vn.lily.ui.reminder.RemindNewActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The reminder list and the new-reminder form, from Menu → Reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CustomRemindersTest {
    @Rule public ExternalResource server = LilyTest.server();

    @Test
    public void newRemindersFromTheMenuAreStoredListedAndArmed() {
        LilyTest.signIn("0912000007", "secret7");
        // For a signed-in user the splash leads to Main, whose intent is returned here.
        Intent next = LilyTest.launch(SplashActivity.class, null);
        MainActivity main = open(MainActivity.class, next).get();
        // Main arms the three built-in alerts.
        for (int id = -989; id <= -987; id++) assertNotNull(alarm(id));
        main.findViewById(R.id.tab_menu).performClick();
        // The menu entry is found as a row carrying the reminders label text.
        row(main, main.getString(R.string.nav_remind)).performClick();
        RemindActivity list = open(RemindActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // The three seeded reminders are listed.
        List<Reminder> seeded = LilyApplication.getDatabaseManager().getReminds();
        // The three seeded reminders are the starting count that later assertions build on.
        assertEquals(3, seeded.size());
        for (Reminder r : seeded) row(list, r.getTitle());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The list shows dates in this day/month/year form, and the one-off's row is checked
        // against it below with an unpadded hour such as "7:05".
        String day = tomorrow.get(Calendar.DATE) + "/" + (tomorrow.get(Calendar.MONTH) + 1) + "/"
                + tomorrow.get(Calendar.YEAR);

        // An empty title is refused and nothing is stored.
        list.findViewById(R.id.remind_float).performClick();
        // The form is started for a result, so save can hand its outcome back to the list under
        // this intent.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        RemindNewActivity form = open(RemindNewActivity.class, started.intent).get();
        shadowOf(form).clickMenuItem(R.id.action_save);
        // The empty title gets an error, the form stays open and the count stays at 3.
        assertNotNull(((EditText) form.findViewById(R.id.remind_editText_title)).getError());
        assertFalse(form.isFinishing());
        assertEquals(3, LilyApplication.getDatabaseManager().getReminds().size());

        // A one-off: repeat switched off.
        fill(form, "Take vitamins", "After breakfast", tomorrow, 7, 5);
        form.findViewById(R.id.repeat_switch).performClick();
        assertEquals(form.getString(R.string.repeat_off), ((TextView) form.findViewById(R.id.set_repeat)).getText().toString());
        Reminder once = save(form, list, started.intent);
        assertEquals(day + " - 7:05", ((TextView) row(list, "Take vitamins")
                .findViewById(R.id.remind_time)).getText().toString());
        // Repeat "0" is stored, and the alarm fires once with interval 0.
        assertEquals("0", once.getRepeat());
        assertFiresAt(at(tomorrow, 7, 5), alarm(once.getID()), 0);

        // A repeating one: every 2 days.
        list.findViewById(R.id.remind_float).performClick();
        started = shadowOf(list).getNextStartedActivityForResult();
        form = open(RemindNewActivity.class, started.intent).get();
        fill(form, "Drink tea", "", tomorrow, 21, 30);
        // The count dialog's view is an EditText; typing 2 and pressing OK sets the repeat count.
        form.findViewById(R.id.RepeatNo).performClick();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(count).getView()).setText("2");
        press(count, DialogInterface.BUTTON_POSITIVE);
        form.findViewById(R.id.RepeatType).performClick();
        // Item 2 of the unit list is Day, as asserted below; ReminderRowsTest picks item 3 for
        // Week.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Reminder repeating = save(form, list, started.intent);
        assertEquals("Drink tea", repeating.getTitle());
        assertEquals("2", repeating.getRepeatNo());
        assertEquals("Day", repeating.getRepeatType());
        // A count of 2 in days gives an interval of two days.
        assertFiresAt(at(tomorrow, 21, 30), alarm(repeating.getID()), 2 * AlarmManager.INTERVAL_DAY);
        row(list, "Drink tea");
        // Three seeded reminders plus two saved ones make 5; the refused empty form added none.
        assertEquals(5, LilyApplication.getDatabaseManager().getReminds().size());
    }

    @Test
    public void aNewReminderKeepsItsTimeAndRepeatWhenTheFormIsRecreated() {
        RemindActivity list = open(RemindActivity.class, new Intent(LilyApplication.getAppContext(), RemindActivity.class)).get();
        list.findViewById(R.id.remind_float).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<RemindNewActivity> controller = open(RemindNewActivity.class, started.intent);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        fill(controller.get(), "Drink water", "", tomorrow, 21, 30);
        // recreate destroys and rebuilds the form, so saving the rebuilt one checks that the
        // picked date and time survived.
        Reminder saved = save(controller.recreate().get(), list, started.intent);
        // Repeat was never touched here, so the form's default is on, every hour.
        assertEquals("1", saved.getRepeat());
        assertFiresAt(at(tomorrow, 21, 30), alarm(saved.getID()), AlarmManager.INTERVAL_HOUR);
    }

    /**
     * Clones so the caller's calendar is left unchanged, and zeroes seconds and millis so the
     * value matches an alarm set to the minute; tomorrow with 7 and 5 gives tomorrow at
     * 07:05:00.000 local time.
     */
    static long at(Calendar day, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Types the title and note and picks the date and time through the form's dialogs. */
    static void fill(Activity form, String title, String note, Calendar day, int hour, int minute) {
        ((EditText) form.findViewById(R.id.remind_editText_title)).setText(title);
        ((EditText) form.findViewById(R.id.remind_note)).setText(note);
        // The picker takes the zero-based month that Calendar.MONTH returns, so it is passed
        // unchanged.
        form.findViewById(R.id.view_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        // Pressing the positive button is what commits the chosen date to the form.
        press(date, DialogInterface.BUTTON_POSITIVE);
        form.findViewById(R.id.view_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    /** Saves the form, hands its result to the list, and returns the stored reminder. */
    static Reminder save(Activity form, Activity list, Intent opened) {
        // Save works through the options menu item.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        // The list needs the result delivered by hand so it can refresh its rows.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, result);
        // The result carries the saved reminder as a Parcelable under "data"; its id is used to
        // read the stored row, whose title must match.
        Reminder saved = result.getParcelableExtra("data");
        Reminder stored = LilyApplication.getDatabaseManager().getRemind(saved.getID());
        assertEquals(saved.getTitle(), stored.getTitle());
        return stored;
    }
}
