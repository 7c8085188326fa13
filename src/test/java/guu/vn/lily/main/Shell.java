package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.menu.MenuFragment;
import guu.vn.lily.ui.splash.SplashActivity;

import java.time.LocalDate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test support: the app from its start, its screens and dialogs as a user works them. */
final class Shell {
    private Shell() {
    }

    /** A signed-in member with a name, stored as the app's user. */
    static User member(String phone, String name) {
        User u = LilyTest.signIn(phone, "secret1");
        User named = AuthLily.getService().userUpdate(u.getGuu_token(), name, null, null, null, null, null)
                .blockingFirst().getData();
        LilyApplication.saveUser(named);
        return named;
    }

    static PeriodObj period(String start, int length) {
        PeriodObj p = new PeriodObj();
        p.setStart_date(start);
        p.setPeriod_length(length);
        return p;
    }

    /** Splash with the stored user, then the Main it opens. */
    static ActivityController<MainActivity> main() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    static Fragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) return f;
        }
        return null;
    }

    /** Opens the menu tab and waits for its rows (with the referral rows from userInfo). */
    static RecyclerView menu(MainActivity main, int rows) {
        main.findViewById(R.id.tab_menu).performClick();
        LilyTest.waitFor(() -> tab(main) instanceof MenuFragment && tab(main).getView() != null);
        RecyclerView list = tab(main).getView().findViewById(R.id.recyclerview);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return layout(list);
    }

    /** Lays a list out on a tall screen, so its rows exist. */
    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next activity `from` started, checked to be `type` (null: an implicit intent). */
    static Intent opened(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type == null ? null : type.getName(),
                next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The next activity `from` started for a result, checked to be `type`. */
    static Intent forResult(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(next, shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands the result `to` set back to `from`, which started it with `sent`. */
    static void result(Activity from, Intent sent, Activity to) {
        shadowOf(from).receiveResult(sent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks label `index` in the pick list the field opens. */
    static void pick(View field, int index) {
        field.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    /** Sets the open date picker to `date` and confirms it. */
    static void date(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types digits on a PIN keypad. */
    static void type(Activity screen, String digits) {
        KeyboardView keypad = screen.findViewById(R.id.verify_keyboard_view);
        for (char c : digits.toCharArray()) {
            keypad.getKeyView(KeyboardButtonEnum.valueOf("BUTTON_" + c)).performClick();
        }
    }
}
