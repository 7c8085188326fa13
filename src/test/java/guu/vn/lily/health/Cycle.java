package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.calendar.widget.LilyCalendarView;
import guu.vn.lily.ui.splash.SplashActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: a user's periods and diaries, and touches on the calendar views. */
final class Cycle {
    private Cycle() {
    }

    static String ago(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /** Saves periods (starting `daysAgo` before today, `length` days each) on the server and in SQLite, as a restore does. */
    static void periods(User user, int length, int... daysAgo) {
        List<PeriodObj> list = new ArrayList<>();
        for (int ago : daysAgo) {
            list.add(AuthLily.getService().periodUpdate(user.getGuu_token(), ago(ago), length, null).blockingFirst().data);
        }
        LilyApplication.getDatabaseManager().insertPeriods(list);
    }

    /** The user's periods on the server, through the app's own call. */
    static List<PeriodObj> onServer(User user) throws Exception {
        return AuthLily.getService().periodsUser(user.getGuu_token(), 500, null).execute().body().data.periods;
    }

    /** The stored period (any sync state) starting on `date`, or null. */
    static PeriodObj stored(String date) {
        for (PeriodObj p : LilyApplication.getDatabaseManager().getPeriodAll()) {
            if (p.getStart_date().equals(date)) return p;
        }
        return null;
    }

    /** A diary of `date` with these answers, sent as the diary screen sends it. */
    static void diary(User user, LocalDate date, String json) throws Exception {
        String data = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        AuthLily.getService().diaryupdate(user.getGuu_token(), date.toString(), data, null, null).blockingFirst().close();
    }

    /** Splash with the stored user, then the Main it opens. */
    static ActivityController<MainActivity> main() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The grid of the period editor: one PeriodObj per cell. */
    @SuppressWarnings("unchecked")
    static List<PeriodObj> days(LilyCalendarView view) throws Exception {
        Field f = LilyCalendarView.class.getDeclaredField("days");
        f.setAccessible(true);
        return (List<PeriodObj>) f.get(view);
    }

    /** The cell of `date` in the period editor's grid. */
    static int cell(LilyCalendarView view, String date) throws Exception {
        List<PeriodObj> days = days(view);
        for (int i = 0; i < days.size(); i++) if (days.get(i).getStart_date().equals(date)) return i;
        throw new AssertionError("no cell for " + date);
    }

    /** Whether the editor shows a recorded period starting on `date`. */
    static boolean startsOn(LilyCalendarView view, String date) throws Exception {
        PeriodObj day = days(view).get(cell(view, date));
        return day.getIs_confirmed() == 1 && day.getDayofCycle() == 0;
    }

    /** A touch event on cell `index` of a seven-column grid of square cells. */
    static void touch(View view, int action, int index) {
        int side = view.getWidth() / 7;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, (index % 7) * side + side / 2f, (index / 7) * side + side / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View view, int index) {
        touch(view, MotionEvent.ACTION_DOWN, index);
        touch(view, MotionEvent.ACTION_UP, index);
    }

    /** Drags from cell `from` to cell `to`. */
    static void drag(View view, int from, int to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    /** Presses OK on the confirmation the screen shows. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }
}
