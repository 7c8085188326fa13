package guu.vn.lily.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

/** Reading the alarms the app armed, and clicking list rows by their text. */
final class ReminderTestSupport {
    private ReminderTestSupport() {
    }

    /**
     * Builds and starts the activity on the device's one alarm service: Robolectric gives each
     * context its own AlarmManager, so alarms armed from an activity would not be seen (or
     * cancelled) from another context.
     */
    static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        Context base = controller.get().getBaseContext();
        while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.ALARM_SERVICE,
                LilyApplication.getAppContext().getSystemService(Context.ALARM_SERVICE));
        return controller.setup();
    }

    /** Clicks a dialog's button and lets its handler run. */
    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowAlarmManager alarms() {
        Context context = LilyApplication.getAppContext();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm armed under this id (its PendingIntent's request code), or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(int id) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == id) return a;
        }
        return null;
    }

    /** The wall-clock time an ELAPSED_REALTIME alarm fires at. */
    static long wallTime(ShadowAlarmManager.ScheduledAlarm a) {
        return a.triggerAtTime - SystemClock.elapsedRealtime() + System.currentTimeMillis();
    }

    static void assertFiresAt(long expected, ShadowAlarmManager.ScheduledAlarm a, long interval) {
        assertTrue("fires at " + wallTime(a) + ", expected " + expected,
                Math.abs(wallTime(a) - expected) < 30000);
        assertEquals(interval, a.interval);
    }

    /** The views under root whose text is exactly this. */
    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The list row (the RecyclerView's child) that shows this text. */
    static View row(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        LilyTest.waitFor(() -> withText(root, text).size() == 1);
        View v = withText(root, text).get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
