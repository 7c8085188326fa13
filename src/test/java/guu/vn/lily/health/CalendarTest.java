/*
 * Drives the month calendar screen against the test server and the app's SQLite store, with
 * touches computed from the grid layout. The first test seeds periods and a diary, opens the
 * calendar from the health tab and taps today to check the fertility label, the diary list and the
 * diary button. It then moves the last period in the editor, hands the editor's result back to the
 * calendar and taps again. The second test writes a diary for today and checks that the next tap
 * on the diary button opens that same diary. Each test waits for the asynchronous loads before
 * touching anything.
 */
package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.calendar.edit.CalendarActivity;
import guu.vn.lily.ui.calendar.edit.CalendarEditActivity;
import guu.vn.lily.ui.calendar.widget.CalendarMonthView;
import guu.vn.lily.ui.calendar.widget.LilyCalendarView;
import guu.vn.lily.ui.calendar.widget.MonthFragment;
import guu.vn.lily.ui.diary.DiaryNewActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The month calendar: a tapped day's fertility and diary, its buttons, and the redraw after a period edit. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Rule from LilyTest wrapped around every test method; the sign-ins and service calls below go
     * through AuthLily and depend on it.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /** Taps today on the current month's page. */
    static void tapToday(CalendarActivity calendar) {
        // Precondition: the FIRST_PAGE month fragment must be attached with its view created,
        // otherwise month stays null here.
        View month = null;
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            // Several MonthFragments can be attached at once, so the page is picked by its
            // ARG_POSITION argument rather than by being first in the list.
            if (f instanceof MonthFragment && f.getArguments().getInt(MonthFragment.ARG_POSITION) == CalendarActivity.FIRST_PAGE) {
                month = f.getView().findViewById(R.id.month_view);
            }
        }
        LocalDate today = LocalDate.now();
        // Index in a grid whose weeks start on Monday: getValue gives Monday=1 through Sunday=7,
        // so its value minus 1 is the column of the 1st. If the 1st is a Wednesday (3) and today
        // is the 10th, the index is 2 + 9 = 11, which is row 1, column 4.
        int index = today.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + today.getDayOfMonth() - 1;
        // At the centre of the drawn cell: row r starts padding + r * (side + padding) down.
        int side = month.getWidth() / 7, pad = ReflectionHelpers.getStaticField(CalendarMonthView.class, "DEFAULT_PADDING");
        // A DOWN and then an UP at the same point make a tap; each event gets its own uptime
        // timestamp.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // The horizontal cells have no gap, but each row below is offset by the padding. With
            // side 100, pad 10 and index 11, x is 4*100+50 = 450 and y is 1*110+10+50 = 170.
            MotionEvent e = MotionEvent.obtain(now, now, action, (index % 7) * side + side / 2f, (index / 7) * (side + pad) + pad + side / 2f, 0);
            month.dispatchTouchEvent(e);
            // The event goes back to MotionEvent's pool once dispatched.
            e.recycle();
        }
    }

    /**
     * Reads a TextView's text as a String; the id must belong to a TextView or the cast fails.
     */
    static String text(CalendarActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fromHealthTabTappedDayShowsFertilityAndDiaryAndRedrawsAfterAPeriodEdit() throws Exception {
        // The returned user's guu_token signs the period calls below.
        User user = LilyTest.signIn("0912000002", "secret1");
        // Cycles of 28 days; the last period started 12 days ago, so today (day 13) is fertile.
        Cycle.periods(user, 5, 68, 40, 12);
        // The diary goes straight into the local database for today's date, so the calendar finds
        // it without using the diary screen. Keys 2 and 4 hold one and two choices, and key 6
        // holds the empty note.
        Diary diary = new Diary();
        diary.setDate(LocalDate.now().toString());
        diary.setJson_data("{\"6\":\"\",\"2\":[1],\"4\":[2,3],\"phase\":0}");
        diary.setIs_synced(Diary.Sync_Server);
        LilyApplication.getDatabaseManager().insertDiary(diary);

        MainActivity main = Cycle.main().get();
        main.findViewById(R.id.health_calendar).performClick();
        // The calendar is built from the intent the home button actually started, so it receives
        // whatever extras the home passes.
        Intent opened = shadowOf(main).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, opened).setup().get();
        // The month's states and the diary options (read from assets on their own thread) both arrive.
        LilyTest.waitFor(() -> calendar.dataDB != null && ReflectionHelpers.getField(calendar, "diaryCategories") != null);

        // Only the suffix of the selected-state label is checked, so the prefix of the text does
        // not matter.
        tapToday(calendar);
        assertTrue(text(calendar, R.id.calendar_selected_state).endsWith("CAO"));
        // The day's diary: its three options (one mood, two symptoms) and the edit button.
        LilyTest.waitFor(() -> ((RecyclerView) calendar.findViewById(R.id.list)).getAdapter().getItemCount() == 3);
        // After the diary list has loaded, the diary section is visible for a day that has a
        // diary.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.calendar_diary_des_note).getVisibility());
        assertEquals(calendar.getString(R.string.calendar_btn_diary_edit), text(calendar, R.id.health_calendar_btn_diary));
        calendar.findViewById(R.id.health_calendar_btn_diary).performClick();
        Intent write = shadowOf(calendar).getNextStartedActivity();
        assertEquals(DiaryNewActivity.class.getName(), write.getComponent().getClassName());
        // The diary travels as a Parcelable under DIARY; its json_data matching the inserted one
        // shows that the tapped day's diary is the one handed over.
        assertEquals(diary.getJson_data(), ((Diary) write.getParcelableExtra(DiaryNewActivity.DIARY)).getJson_data());

        // Move the last period to start 9 days ago (2 days): today is no longer fertile.
        calendar.findViewById(R.id.health_calendar_btn_period).performClick();
        Intent edit = shadowOf(calendar).getNextStartedActivity();
        ActivityController<CalendarEditActivity> editor = Robolectric.buildActivity(CalendarEditActivity.class, edit).setup();
        LilyCalendarView grid = editor.get().findViewById(R.id.lilyCalview);
        // The editor must be laid out and its days list filled first, or the cell lookups and
        // touch coordinates would be empty or zero.
        LilyTest.waitFor(() -> grid.getWidth() > 0 && Cycle.days(grid).size() > 0);
        // Cycle.cell throws an AssertionError if the date is not on the editor's grid.
        int start = Cycle.cell(grid, Cycle.ago(12));
        // The start cell is tapped and then dragged to the day 9 days ago, which moves the
        // period's start.
        Cycle.tap(grid, start);
        Cycle.drag(grid, start, Cycle.cell(grid, Cycle.ago(9)));
        shadowOf(editor.get()).clickMenuItem(R.id.action_done);
        // Saving happens off the test thread, so the test waits until a period starting 9 days ago
        // is stored.
        LilyTest.waitFor(() -> Cycle.stored(Cycle.ago(9)) != null);
        editor.get().onBackPressed();
        // The editor's result code and intent, set when it finishes, are delivered to the calendar
        // as its activity result, and this triggers the redraw.
        shadowOf(calendar).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());

        // Today is now day 10 of the moved cycle, and the label's suffix changes.
        tapToday(calendar);
        assertTrue(text(calendar, R.id.calendar_selected_state).endsWith("THẤP"));
    }

    @Test
    public void aDiaryWrittenForADayOpensForEditingOnTheNextTap() throws Exception {
        LilyTest.signIn("0912000031", "secret1");
        // Built without an intent, unlike the first test.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        LilyTest.waitFor(() -> calendar.dataDB != null && ReflectionHelpers.getField(calendar, "diaryCategories") != null);
        // Today is selected first so that the diary button writes for today.
        tapToday(calendar);
        calendar.findViewById(R.id.health_calendar_btn_diary).performClick();
        Intent write = shadowOf(calendar).getNextStartedActivity();
        // The DATE extra that the calendar put on its intent opens the diary screen, just as the
        // calendar would.
        DiaryNewActivity screen = DiaryTest.open(DiaryNewActivity.DATE, write.getStringExtra(DiaryNewActivity.DATE));
        DiaryTest.pick(screen, 1, 0);
        int id = DiaryTest.save(screen);
        // Delivering the diary screen's result tells the calendar the new diary's id.
        shadowOf(calendar).receiveResult(write, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        calendar.findViewById(R.id.health_calendar_btn_diary).performClick();
        Intent again = shadowOf(calendar).getNextStartedActivity();
        // The second click hands over a Diary carrying that id, so it is opened for editing
        // instead of written anew.
        assertEquals(id, ((Diary) again.getParcelableExtra(DiaryNewActivity.DIARY)).getId());
    }
}
