package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.setting.SettingActivity;

import lily.server.SettingsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the main shell from the app's start: tabs, badge, update prompt and links. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void showsTabsBadgeAndUpdatePromptAndRoutesLinks() {
        User b = LilyTest.signIn("0915000002", "secret1");
        AuthLily.getService().userUpdate(b.getGuu_token(), "Bình", null, null, null, null, null).blockingFirst();
        User a = LilyTest.signIn("0915000001", "secret1");
        AuthLily.getService().follow(a.getGuu_id(), b.getGuu_token()).blockingFirst();
        SettingsApi.publishVersion(150, "Giao diện mới");

        ActivityController<MainActivity> controller = Shell.main();
        MainActivity main = controller.get();
        assertTrue(Shell.tab(main) instanceof HealthFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_shop).getVisibility());
        TextView badge = main.findViewById(R.id.tab_notify_notifycations);
        LilyTest.waitFor(() -> "1".contentEquals(badge.getText()) && ShadowAlertDialog.getLatestAlertDialog() != null);

        // The update prompt carries the server's changelog and opens the store.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Giao diện mới", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=guu.vn.lily", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.tab_notify).performClick();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        LilyTest.waitFor(() -> AuthLily.getService().nofGetAll(1, 1, a.getGuu_token()).blockingFirst()
                .data.getUnseen_notification() == 0);

        controller.newIntent(new Intent().setData(Uri.parse("lily://settings")));
        Shell.opened(main, SettingActivity.class);
        controller.newIntent(new Intent().setData(Uri.parse("lily://user?id=" + b.getGuu_id())));
        assertEquals(b.getGuu_id(), Shell.opened(main, UserProfileActivity.class).getStringExtra("guu_id"));
    }
}
