/*
 * Checks that Main's following feed shows topics, comments and likes by the one member An follows.
 * It does not show the posts of a member she does not follow. Chi posts two topics, Bình posts a
 * topic, comments on it and likes one of Chi's topics, and An follows only Bình. The feed fragment
 * is then found among the child fragments of the notification tab.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.notification.following.FollowingAdapter;
import guu.vn.lily.ui.notification.following.FollowingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The following feed lists what the followed member did, and nothing of the others. */
@RunWith(RobolectricTestRunner.class)
public class FollowingFeedTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void feedShowsTheFollowedMembersTopicsCommentsAndLikes() throws Exception {
        User c = Members.member("0912000003", "Chi");
        // Chi's topic is kept so that Bình can like it; Chi's own topics must not appear as Chi's
        // actions.
        String liked = Members.topic(c, "Kem dưỡng");
        Members.topic(c, "Tóc rụng");
        User b = Members.member("0912000002", "Bình");
        String topic = Members.topic(b, "Chu kỳ dài");
        Members.comment(b, topic, "Ai giống mình không");
        // Bình's like on Chi's topic is an action by a followed member, so it shows with Chi's
        // title.
        AuthLily.getService().sendLike(liked, b.getGuu_token()).blockingFirst();
        // An signs in last, so Main opens as her.
        User a = Members.member("0912000001", "An");
        Members.follow(a, b);

        MainActivity main = Members.main();
        main.findViewById(R.id.tab_notify).performClick();
        LilyTest.waitFor(() -> main.findViewById(R.id.tabLayout) != null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 0 holds the following feed.
        tabs.getTabAt(0).select();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        FollowingFragment feed = null;
        // The loop keeps the last FollowingFragment among the tab's children.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowingFragment) feed = (FollowingFragment) f;
        }
        RecyclerView list = feed.getView().findViewById(R.id.list);
        // a day's title, then the like, the comment and the topic, newest first
        LilyTest.waitFor(() -> ((FollowingAdapter) list.getAdapter()).getDataCount() == 4);
        String rows = Members.texts(list, R.id.text);
        // Only the end is checked, because the title and like rows come first.
        assertTrue(rows, rows.endsWith("Bình bình luận trong một bài viết\nBình đăng bài viết\n"));
        // Only "Kem dưỡng" comes from Chi, through the like; "Tóc rụng" is absent because no one
        // An follows acted on it.
        assertEquals("Kem dưỡng\nChu kỳ dài\n", Members.texts(list, R.id.topic_title));
        assertEquals("Ai giống mình không\n", Members.texts(list, R.id.community_cmt_content));
    }
}
