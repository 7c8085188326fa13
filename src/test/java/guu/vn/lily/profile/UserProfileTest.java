/*
 * Opens another member's profile given only her guu_id, and checks what loads from the server.
 * That covers her name, points, follower counts and paged activities. It also checks that follow
 * and unfollow update the count, and that the message and follower buttons start their screens
 * with her id. Bình posts and comments, Chi follows her, and An signs in last as the viewer.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.chat.message.ChatActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.profile.activities.ActivitiesAdapter;
import guu.vn.lily.ui.profile.follows.FollowUsersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another member's profile, known by guu_id only, with her activities, follow and message. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void profileFilledFromTheFeedPagesActivitiesFollowsAndMessages() throws Exception {
        User b = Members.member("0912000002", "Bình");
        String topic = Members.topic(b, "Chu kỳ dài");
        // One topic and ten comments make eleven activities, one more than a page.
        for (int i = 1; i <= 10; i++) Members.comment(b, topic, "Ý kiến " + i);
        User c = Members.member("0912000003", "Chi");
        // Chi's follow gives Bình her one starting follower.
        Members.follow(c, b);
        User a = Members.member("0912000001", "An");

        // Only the id is passed, so every field shown must come from the server.
        Intent intent = new Intent().putExtra(UserProfileActivity.GUU_ID, b.getGuu_id());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.user_name);
        TextView followers = profile.findViewById(R.id.text_follower);
        TextView follow = profile.findViewById(R.id.follow);
        // The name arrives asynchronously; the checks below wait on it.
        LilyTest.waitFor(() -> "Bình".contentEquals(name.getText()));
        // a topic +5 and ten comments +2 each
        assertEquals("25 points", ((TextView) profile.findViewById(R.id.text_point)).getText().toString());
        assertEquals("1 Followers", followers.getText().toString());
        assertEquals("0 Following", ((TextView) profile.findViewById(R.id.text_following)).getText().toString());

        RecyclerView list = profile.findViewById(R.id.list);
        ActivitiesAdapter activities = (ActivitiesAdapter) list.getAdapter();
        // a day's title and the newest 10 of 11; the rest when scrolled to the end
        assertEquals(11, activities.getDataCount());
        Members.scrollToEnd(list);
        // After one more activity the row count grows by two, so title rows are counted with the
        // activities.
        LilyTest.waitFor(() -> activities.getDataCount() == 13);
        // Only one topic exists, so exactly one title shows in all the rows.
        assertEquals("Chu kỳ dài\n", Members.texts(list, R.id.topic_title));

        follow.performClick();
        // The label changes only after the server replies, and the follower count rises to 2 with
        // it.
        LilyTest.waitFor(() -> "Unfollow".contentEquals(follow.getText()));
        assertEquals("2 Followers", followers.getText().toString());
        // Index 1 is An, after Chi, so followers keep the order in which they followed.
        assertEquals(a.getGuu_id(), AuthLily.getService().followers(20, 1, b.getGuu_id(), b.getGuu_token())
                .blockingFirst().data.get(1).getGuu_id());
        follow.performClick();
        LilyTest.waitFor(() -> "Follow".contentEquals(follow.getText()));
        assertEquals("1 Followers", followers.getText().toString());

        profile.findViewById(R.id.message).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives Bình's id as the thread to open.
        assertEquals(b.getGuu_id(), chat.getStringExtra("open_thread"));
        followers.performClick();
        Intent list2 = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowUsersActivity.class.getName(), list2.getComponent().getClassName());
        // Tapping the follower count opens the follower list for Bình, not for the viewer.
        assertEquals(b.getGuu_id(), list2.getStringExtra("userid"));
    }
}
