/*
 * Follows one seeded reminder through its row. The switch stores active "1" or "0" and arms or
 * cancels an alarm at 07:00 today. A tap opens the editor, where repeat is turned on with a weekly
 * unit that must survive a recreate. The delete button removes both the stored row and its alarm,
 * after which the row leaves the list.
 */
package guu.vn.lily.reminder;

import static guu.vn.lily.reminder.CustomRemindersTest.at;
import static guu.vn.lily.reminder.ReminderTestSupport.alarm;
import static guu.vn.lily.reminder.ReminderTestSupport.assertFiresAt;
import static guu.vn.lily.reminder.ReminderTestSupport.open;
import static guu.vn.lily.reminder.ReminderTestSupport.row;
import static guu.vn.lily.reminder.ReminderTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.RemindActivity;
import guu.vn.lily.ui.reminder.ReminderEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** The reminder rows: the switch arms and cancels, a tap edits, delete removes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ReminderRowsTest {

    @Test
    public void rowSwitchEditorAndDeleteKeepTheAlarmInStep() {
        RemindActivity list = open(RemindActivity.class, new Intent(LilyApplication.getAppContext(), RemindActivity.class)).get();
        // The first stored reminder; the test reads its id back from the database after each step.
        Reminder water = LilyApplication.getDatabaseManager().getReminds().get(0);
        int id = water.getID();
        // Seeded as an inactive one-off at 07:00 today.
        assertEquals("0", water.getActive());
        assertNull(alarm(id));

        View switchView = row(list, water.getTitle()).findViewById(R.id.remind_switch);
        switchView.performClick();
        assertEquals("1", LilyApplication.getDatabaseManager().getRemind(id).getActive());
        // An active one-off is a one-shot alarm at 07:00 today, with interval 0.
        assertFiresAt(at(Calendar.getInstance(), 7, 0), alarm(id), 0);
        switchView.performClick();
        assertEquals("0", LilyApplication.getDatabaseManager().getRemind(id).getActive());
        assertNull(alarm(id));

        // Tapping the row opens the editor on it: switch it on, repeat every week; the unit
        // survives the screen being recreated.
        row(list, water.getTitle()).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<ReminderEditActivity> controller =
                open(ReminderEditActivity.class, started.intent);
        Activity edit = controller.get();
        edit.findViewById(R.id.repeat_on_off).performClick();
        edit.findViewById(R.id.repeat_switch).performClick();
        edit.findViewById(R.id.RepeatType).performClick();
        // Item 3 of the unit list is Week.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Recreating before saving means the week unit must be kept through the editor's saved
        // state.
        edit = controller.recreate().get();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        // The list only sees the edit once the result is handed to it by hand.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Reminder stored = LilyApplication.getDatabaseManager().getRemind(id);
        assertEquals("1", stored.getActive());
        assertEquals("1", stored.getRepeat());
        assertEquals("Week", stored.getRepeatType());
        // A weekly repeat is an interval of seven days.
        assertFiresAt(at(Calendar.getInstance(), 7, 0), alarm(id), 7 * AlarmManager.INTERVAL_DAY);

        row(list, water.getTitle()).findViewById(R.id.remind_item_delete).performClick();
        assertNull(LilyApplication.getDatabaseManager().getRemind(id));
        assertNull(alarm(id));
        // The row disappears asynchronously, so the test waits until no view carries the title.
        LilyTest.waitFor(() -> withText(list.getWindow().getDecorView(), water.getTitle()).isEmpty());
    }
}
