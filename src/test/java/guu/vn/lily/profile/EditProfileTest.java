/*
 * Drives the profile edit flow the way a member reaches it: from Main's menu tab, through the
 * header row, into UserProfileActivity. It edits the name, birthday, bio and avatar, then checks
 * the user stored in LilyApplication and the menu header. The profile screen is built from the
 * intent Main started for a result. That same intent is later handed back to Main with the
 * profile's result, which is what makes the menu show the new name.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.profile.UserProfileActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the own profile and avatar from the menu's header; the menu shows the change. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void editsNameBirthdayBioAndAvatarButNotAnEmptyName() throws Exception {
        // Signing in through Members stores An as the app's user, so Main and the profile open as
        // her.
        Members.member("0912000001", "An");
        MainActivity main = Members.main();
        main.findViewById(R.id.tab_menu).performClick();
        LilyTest.waitFor(() -> main.findViewById(R.id.recyclerview) != null);
        RecyclerView menu = main.findViewById(R.id.recyclerview);
        // The list is laid out first so that child 0, the header row, exists; tapping it starts
        // the profile screen for a result.
        Members.layout(menu).getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Building from the recorded intent gives the profile screen the same extras Main sent.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened.intent).setup().get();

        // Taps the options item with id 1; the edit fields used below belong to the form it opens.
        shadowOf(profile).clickMenuItem(1);
        EditText name = profile.findViewById(R.id.user_update_edit_name);
        // A name of only a space counts as empty, so saving sets an error on the field instead of
        // saving.
        name.setText(" ");
        profile.findViewById(R.id.user_update_save).performClick();
        assertEquals("Please enter your name", name.getError().toString());

        name.setText("An Nhiên");
        profile.findViewById(R.id.user_update_edit_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 3 here is April, shown as 1995-04-12.
        picker.updateDate(1995, 3, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText birthday = profile.findViewById(R.id.user_update_edit_birthday);
        // The field is written by the picker's callback, so the test polls until the date appears.
        LilyTest.waitFor(() -> "1995-04-12".contentEquals(birthday.getText()));
        ((EditText) profile.findViewById(R.id.user_update_edit_bio)).setText("Thích đọc sách");
        // The avatar tap starts a picker activity; the test answers it with a file URI instead of
        // a real chooser.
        profile.findViewById(R.id.user_avatar).performClick();
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        // The same bytes are compared after the upload, so the avatar must reach the server
        // unchanged.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        profile.findViewById(R.id.user_update_save).performClick();
        // Save reports RESULT_OK only after the server call has returned.
        LilyTest.waitFor(() -> shadowOf(profile).getResultCode() == Activity.RESULT_OK);

        User saved = LilyApplication.getUser_2();
        assertEquals("An Nhiên", saved.getName());
        assertEquals("1995-04-12", saved.getBirthday());
        assertEquals("Thích đọc sách", saved.getBio());
        // Reading the stored avatar URL back must give exactly the bytes written above.
        try (InputStream in = new URL(saved.getAvatar()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // Returning the profile's result to Main under the original request is what refreshes the
        // menu header.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        TextView header = Members.layout(menu).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nav_header_name);
        assertEquals("An Nhiên", header.getText().toString());
    }
}
