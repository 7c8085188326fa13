package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.menu.ReferralActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.rate.RatingDialog;

import lily.server.SettingsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 4 (and job 1's feedback): the menu tab, referral codes and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void menuShowsProfileAndCodeSendsAFriendsCodeAndFeedback() {
        User b = named(LilyTest.signIn("0915000022", "secret1"), "Bình");
        User a = named(LilyTest.signIn("0915000021", "secret1"), "An");
        MainActivity main = Shell.main().get();
        RecyclerView menu = Shell.menu(main, 10);
        assertEquals("An", Shell.text(menu, 0, R.id.nav_header_name));
        assertEquals(a.referral_code, Shell.text(menu, 1, R.id.menu_referral));

        menu.getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        menu.getChildAt(1).findViewById(R.id.referral_share).performClick();
        ReferralActivity share = Robolectric.buildActivity(ReferralActivity.class,
                Shell.opened(main, ReferralActivity.class)).setup().get();
        share.findViewById(R.id.referral_share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(a.referral_code));

        // The referral row: a wrong code shows the server's message, a friend's code is taken.
        menu.getChildAt(2).performClick();
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        code.setText("NOPE");
        ShadowDialog.getLatestDialog().findViewById(R.id.referral_send).performClick();
        LilyTest.waitFor(() -> code.getError() != null);
        assertEquals("Referral code not found", code.getError().toString());
        code.setText(b.referral_code);
        ShadowDialog.getLatestDialog().findViewById(R.id.referral_send).performClick();
        LilyTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The feedback row: the form's text goes to the server.
        menu.getChildAt(8).performClick();
        RatingDialog feedback = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isFeedbackShown());
        feedback.getFeedbackInput().setText("Ứng dụng rất hữu ích");
        feedback.getSubmitButton().performClick();
        LilyTest.waitFor(() -> SettingsApi.feedback().contains("Ứng dụng rất hữu ích"));
        assertFalse(feedback.isShowing());

        // The friend's menu counts the use of her code.
        LilyApplication.saveUser(b);
        MainActivity friends = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        RecyclerView hers = Shell.menu(friends, 11);
        assertEquals("1 person used your code", Shell.text(hers, 2, R.id.menu_referral_count));
    }

    private static User named(User u, String name) {
        User named = AuthLily.getService().userUpdate(u.getGuu_token(), name, null, null, null, null, null)
                .blockingFirst().getData();
        LilyApplication.saveUser(named);
        return named;
    }
}
