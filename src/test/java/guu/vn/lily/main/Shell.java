package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.ui.splash.SplashActivity;

import java.time.LocalDate;

import lily.server.LilyServer;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: the app from its start, and what a screen opened. */
final class Shell {
    private Shell() {
    }

    /**
     * LilyTest.server(), waiting (up to 5 min) while the port is held by another run on this
     * machine.
     */
    static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws InterruptedException {
                LilyServer.stop();
                long end = System.currentTimeMillis() + 300000;
                while (true) {
                    try {
                        LilyServer.start(LilyServer.DEFAULT_PORT);
                        return;
                    } catch (IllegalStateException busy) {
                        if (System.currentTimeMillis() > end) throw busy;
                        Thread.sleep(300);
                    }
                }
            }

            @Override
            protected void after() {
                LilyServer.stop();
            }
        };
    }

    /** Splash with the stored user, then the Main it opens. */
    static ActivityController<MainActivity> main() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The tab shown in Main's container. */
    static Fragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) return f;
        }
        return null;
    }

    /** Lays a list out as on a tall screen, so its rows exist. */
    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    /** The text of view `id` in row `row` of a laid out list. */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The next activity `from` started, checked to be `type`. */
    static Intent opened(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The next activity `from` started for a result, checked to be `type`. */
    static Intent forResult(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands the result `to` set back to `from`, which started it with `sent`. */
    static void result(Activity from, Intent sent, Activity to) {
        shadowOf(from).receiveResult(sent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks label `index` in the pick list the field opens. */
    static void pick(ClickToSelectEditText field, int index) {
        field.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, index, index);
    }

    /** Sets the open date picker to `date` and confirms it. */
    static void date(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types digits on a PIN keypad. */
    static void type(KeyboardView keypad, String digits) {
        for (char c : digits.toCharArray()) {
            keypad.getKeyView(KeyboardButtonEnum.valueOf("BUTTON_" + c)).performClick();
        }
    }

    /** Opens the menu tab and waits for its rows (with the referral rows from userInfo). */
    static RecyclerView menu(MainActivity main, int rows) {
        main.findViewById(R.id.tab_menu).performClick();
        LilyTest.waitFor(() -> tab(main) != null && tab(main).getView() != null);
        RecyclerView list = tab(main).getView().findViewById(R.id.recyclerview);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return layout(list);
    }
}
