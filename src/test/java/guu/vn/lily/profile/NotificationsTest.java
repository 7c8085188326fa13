/*
 * Checks An's notifications list under Main's notification tab. Bình's ten comments, one like and
 * one follow make twelve notifications, shown ten per page under a "mark all read" row. Tapping a
 * row opens its target and lowers the server's unread count by one. The footer of row 0 marks all
 * of them read. `notifyFragment` finds the list inside the tab's child fragments, and `unread`
 * reads the count straight from the service.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.notification.NotifyAdapter;
import guu.vn.lily.ui.notification.NotifyData;
import guu.vn.lily.ui.notification.NotifyFragment;
import guu.vn.lily.ui.notification.UserActivityFragment;
import guu.vn.lily.ui.profile.UserProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My notifications, made by another member's comments, like and follow, from Main's tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void listsPagesOpensAndMarksNotificationsRead() throws Exception {
        User b = Members.member("0912000002", "Bình");
        // An signs in after Bình, so she is the stored user Main opens as.
        User a = Members.member("0912000001", "An");
        String topic = Members.topic(a, "Chu kỳ dài");
        // The first comment is kept because it becomes the oldest notification and the last row.
        String firstComment = Members.comment(b, topic, "Bình thường thôi");
        // Nine more comments make ten. With the like and the follow, that gives 12 notifications.
        for (int i = 2; i <= 10; i++) Members.comment(b, topic, "Ý kiến " + i);
        AuthLily.getService().sendLike(topic, b.getGuu_token()).blockingFirst();
        Members.follow(b, a);
        Members.comment(a, topic, "Cảm ơn"); // her own comment notifies nobody

        MainActivity main = Members.main();
        main.findViewById(R.id.tab_notify).performClick();
        // The tab switches asynchronously; notifyFragment is null until UserActivityFragment is
        // current and its child has a view.
        LilyTest.waitFor(() -> notifyFragment(main) != null && notifyFragment(main).getView() != null);
        RecyclerView list = notifyFragment(main).getView().findViewById(R.id.list);
        // the newest 10 of 12, under the "mark all read" row
        LilyTest.waitFor(() -> ((NotifyAdapter) list.getAdapter()).getDataCount() == 10);
        // Newest first, so the follow, the like and the last comment lead the list.
        String rows = Members.texts(list, R.id.notify_des);
        assertTrue(rows, rows.startsWith("Bình started following you\nBình đã thích chủ đề của bạn Chu kỳ dài\n"
                + "Bình đã bình luận trong chủ đề của bạn Chu kỳ dài\n"));
        // Reaching the end loads the second page, bringing the total to 12.
        Members.scrollToEnd(list);
        LilyTest.waitFor(() -> ((NotifyAdapter) list.getAdapter()).getDataCount() == 12);

        // a tap marks one read and opens its target: the follower's profile, the topic, the comment
        Members.layout(list).getChildAt(1).performClick();
        // Row 1 is the follow, since row 0 is the "mark all read" row.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(b.getGuu_id(), next.getStringExtra("guu_id"));
        // The unread count goes from 12 to 11 after one tap.
        LilyTest.waitFor(() -> unread(a) == 11);
        // Row 2 is the like, which opens the topic.
        list.getChildAt(2).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topic, next.getStringExtra("topicid"));
        // Laid out again so all 13 rows exist; row 12 is the oldest, the first comment.
        Members.layout(list).getChildAt(12).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleCmtActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(firstComment, next.getStringExtra("comment_id"));

        // The footer text of row 0 marks every notification read.
        list.getChildAt(0).findViewById(R.id.comment_footer_text).performClick();
        LilyTest.waitFor(() -> unread(a) == 0);
    }

    /**
     * Returns null while another tab is showing or before the list fragment is attached.
     */
    private static NotifyFragment notifyFragment(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(tab instanceof UserActivityFragment)) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof NotifyFragment) return (NotifyFragment) f;
        }
        return null;
    }

    /**
     * The count is read from page 1 of size 10 yet reaches 11, so it is the total, not the page's
     * count.
     */
    private static int unread(User u) {
        NotifyData data = AuthLily.getService().nofGetAll(1, 10, u.getGuu_token()).blockingFirst().data;
        return data.getUnread_notification();
    }
}
