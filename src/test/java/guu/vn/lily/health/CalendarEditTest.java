/*
 * Robolectric tests of the period editor against the local server and the app's SQLite store. Each
 * test seeds a user's periods and then drives the calendar grid with taps, drags and menu items
 * through the Cycle helpers. After each step the test checks the grid, the stored row and the
 * server's copy. The first test then stops the server to show how a removal made offline is
 * marked. The steps build on each other, so their order matters.
 */
package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.calendar.edit.CalendarEditActivity;
import guu.vn.lily.ui.calendar.widget.LilyCalendarView;

import lily.server.LilyServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The period editor: taps and drags add, move and remove periods on the server and in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditTest {

    /**
     * This rule starts the server directly, without waiting for the port to be free.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * The lookup returns the first period whose start date string is equal to the given one, or
     * null if there is none.
     */
    static PeriodObj find(List<PeriodObj> list, String start) {
        for (PeriodObj p : list) if (p.getStart_date().equals(start)) return p;
        return null;
    }

    @Test
    public void tapsAndDragsAddMoveAndRemovePeriodsAndARemovalOfflineIsMarked() throws Exception {
        User user = LilyTest.signIn("0912000003", "secret1");
        Cycle.periods(user, 5, 68, 40, 12);
        CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarEditActivity.class)).setup().get();
        LilyCalendarView grid = edit.findViewById(R.id.lilyCalview);
        // The test waits until the grid has been measured and holds days before mapping any date
        // to a cell.
        LilyTest.waitFor(() -> grid.getWidth() > 0 && Cycle.days(grid).size() > 0);

        // A tap long before the first period proposes a new one of the average length (4 days).
        Cycle.tap(grid, Cycle.cell(grid, Cycle.ago(120)));
        Cycle.confirm();
        shadowOf(edit).clickMenuItem(R.id.action_done);
        LilyTest.waitFor(() -> Cycle.startsOn(grid, Cycle.ago(120)));
        PeriodObj added = Cycle.stored(Cycle.ago(120));
        assertEquals(4, added.getPeriod_length());
        // The value 1 means synced, as checked here after the server took the change. Compare this
        // with the value 2 given to a removal made offline.
        assertEquals(1, added.getIs_synced());
        assertEquals(4, find(Cycle.onServer(user), Cycle.ago(120)).getPeriod_length());

        // Dragging both ends of the period of 40 days ago moves it two days earlier.
        String id = Cycle.stored(Cycle.ago(40)).getPeriod_id();
        // The period occupies cells start through start + 4, which makes five days.
        int start = Cycle.cell(grid, Cycle.ago(40));
        Cycle.tap(grid, start);
        Cycle.drag(grid, start, start - 2);
        // Worked number: moving the start to start - 2 and the end to start + 2 keeps the five
        // cells, so the length stays 5.
        Cycle.drag(grid, start + 4, start + 2);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        LilyTest.waitFor(() -> Cycle.startsOn(grid, Cycle.ago(42)));
        assertNull(Cycle.stored(Cycle.ago(40)));
        // The same period_id shows that the period was moved, not removed and re-created.
        assertEquals(id, Cycle.stored(Cycle.ago(42)).getPeriod_id());
        assertEquals(5, find(Cycle.onServer(user), Cycle.ago(42)).getPeriod_length());

        // Removing the last period deletes it on the server and in SQLite.
        Cycle.tap(grid, Cycle.cell(grid, Cycle.ago(12)));
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        Cycle.confirm();
        LilyTest.waitFor(() -> !Cycle.startsOn(grid, Cycle.ago(12)));
        assertNull(Cycle.stored(Cycle.ago(12)));
        assertNull(find(Cycle.onServer(user), Cycle.ago(12)));

        // With the server gone, a removal is kept as a mark for the next sync and the period leaves the calendar.
        LilyServer.stop();
        Cycle.tap(grid, Cycle.cell(grid, Cycle.ago(68)));
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        Cycle.confirm();
        LilyTest.waitFor(() -> !Cycle.startsOn(grid, Cycle.ago(68)));
        // The removal is kept with is_synced 2 and is listed by getPeriodNotSync, even though it
        // has left the calendar.
        assertEquals(2, Cycle.stored(Cycle.ago(68)).getIs_synced());
        assertNotNull(find(LilyApplication.getDatabaseManager().getPeriodNotSync(), Cycle.ago(68)));
        // The period that was moved earlier is not affected by the offline removal.
        assertTrue(Cycle.startsOn(grid, Cycle.ago(42)));
    }

    @Test
    public void aDragOfAPeriodsEndBelowTheGridKeepsThePeriod() throws Exception {
        User user = LilyTest.signIn("0912000032", "secret1");
        Cycle.periods(user, 5, 68, 40, 12);
        CalendarEditActivity edit = Robolectric.buildActivity(CalendarEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarEditActivity.class)).setup().get();
        LilyCalendarView grid = edit.findViewById(R.id.lilyCalview);
        LilyTest.waitFor(() -> grid.getWidth() > 0 && Cycle.days(grid).size() > 0);

        int start = Cycle.cell(grid, Cycle.ago(12));
        Cycle.tap(grid, start);
        // The end is dragged to a cell seven past the last day of the grid.
        Cycle.drag(grid, start + 4, Cycle.days(grid).size() + 7);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // Neither the start nor the length of 5 changes after the drag and Done.
        assertTrue(Cycle.startsOn(grid, Cycle.ago(12)));
        assertEquals(5, Cycle.stored(Cycle.ago(12)).getPeriod_length());
    }
}
