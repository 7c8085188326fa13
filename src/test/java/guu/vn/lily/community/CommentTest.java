package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.comment.sub.SubCmtActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6, 7 and 8: posting comments and replies, a reply thread, and one comment in context. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    static int count(RecyclerView list) {
        return ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataCount();
    }

    static void send(View box, String text) {
        ((EditText) box.findViewById(R.id.comment_edittext)).setText(text);
        box.findViewById(R.id.comment_send_btn).performClick();
    }

    @Test
    public void anAnonymousCommentWithMentionEmojiAndImageAndAReplyShowAndNotify() throws Exception {
        User c = Forum.member("0919000003", "Chi");
        User b = Forum.member("0919000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Trễ kinh", "Làm sao?");
        Forum.comment(b, id, "Mình cũng bị", null);
        Forum.member("0919000001", "An");
        TopicDetailActivity[] d = new TopicDetailActivity[1];
        RecyclerView list = TopicDetailTest.open(id, d);
        LilyTest.waitFor(() -> count(list) == 1);

        View box = d[0].findViewById(R.id.comment_layout);
        box.findViewById(R.id.is_anonymous_checkbox).performClick();
        Forum.attachImage(d[0], box.findViewById(R.id.comment_attach_btn));
        LilyTest.waitFor(() -> box.findViewById(R.id.comment_attach_remove).getVisibility() == View.VISIBLE);
        send(box, "Hỏi @[Chi|" + c.getGuu_id() + "] xem \uD83D\uDE0A");
        LilyTest.waitFor(() -> count(list) == 2);
        View mine = Forum.layout(list).getChildAt(1);
        assertTrue(text(mine, R.id.community_cmt_content).endsWith("xem \uD83D\uDE0A"));
        assertEquals("Ẩn danh", text(mine, R.id.community_cmt_username));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.community_cmt_attach).getVisibility());

        list.getChildAt(2).findViewById(R.id.community_cmt_reply).performClick();
        send(box, "Bạn thử khám xem");
        LilyTest.waitFor(() -> ((LinearLayout) Forum.layout(list).getChildAt(2).findViewById(R.id.community_sub_layout)).getChildCount() == 1);
        View reply = ((LinearLayout) list.getChildAt(2).findViewById(R.id.community_sub_layout)).getChildAt(0);
        assertEquals("Bạn thử khám xem", text(reply, R.id.community_cmt_content));

        assertEquals(3, AuthLily.getService().getTopicDetail(id, 10, 1, b.getGuu_token()).blockingFirst()
                .data.getTopic_info().getComment_count());
        List<String> told = Forum.notifications(b);
        assertEquals(2, told.size());
        assertTrue(told.get(0).startsWith("reply_comment lily://comment?id="));
        assertTrue(told.get(1).startsWith("comment_topic lily://comment?id="));
        assertEquals(List.of(told.get(1).replace("comment_topic", "mention")), Forum.notifications(c));
    }

    @Test
    public void moreRepliesOpensTheWholeThreadInOrderAndAReplyJoinsIt() throws Exception {
        User b = Forum.member("0920000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Đau lưng", "Ai bị không?");
        String question = Forum.comment(b, id, "Hỏi thêm", null);
        for (int i = 1; i <= 5; i++) Forum.comment(b, id, "Đáp " + i, question);
        User a = Forum.member("0920000001", "An");
        TopicDetailActivity[] d = new TopicDetailActivity[1];
        RecyclerView list = TopicDetailTest.open(id, d);
        LilyTest.waitFor(() -> count(list) == 1);
        View row = Forum.layout(list).getChildAt(1);
        LinearLayout shown = row.findViewById(R.id.community_sub_layout);
        assertEquals(3, shown.getChildCount());
        assertEquals("Đáp 3", text(shown.getChildAt(0), R.id.community_cmt_content));
        assertEquals("Xem thêm 2 trả lời", text(row, R.id.community_cmt_more_text));

        row.findViewById(R.id.community_cmt_more_text).performClick();
        Intent intent = shadowOf(d[0]).getNextStartedActivity();
        assertEquals(SubCmtActivity.class.getName(), intent.getComponent().getClassName());
        SubCmtActivity thread = Robolectric.buildActivity(SubCmtActivity.class, intent).setup().get();
        RecyclerView replies = thread.findViewById(R.id.list);
        LilyTest.waitFor(() -> count(replies) == 5);
        Forum.layout(replies);
        assertEquals("Hỏi thêm", text(replies.getChildAt(0), R.id.community_cmt_content));
        for (int i = 1; i <= 5; i++) assertEquals("Đáp " + i, text(replies.getChildAt(i), R.id.community_cmt_content));

        send(thread.findViewById(R.id.comment_layout), "Cảm ơn cả nhà");
        LilyTest.waitFor(() -> count(replies) == 6);
        assertEquals("Cảm ơn cả nhà", text(Forum.layout(replies).getChildAt(6), R.id.community_cmt_content));
        assertEquals(6, AuthLily.getService().getSubComment(question, null, a.getGuu_token()).blockingFirst().data.comments.size());
    }

    @Test
    public void aCommentNotificationOpensItAmongItsNeighboursFromTheStart() throws Exception {
        User a = Forum.member("0921000001", "An");
        User b = Forum.member("0921000002", "Bình");
        String id = Forum.topic(a, "chu-ky", "Kinh nguyệt ít", "Có sao không?");
        Forum.comment(b, id, "Một", null);
        String two = Forum.comment(b, id, "Hai", null);
        Forum.comment(b, id, "Ba", null);
        String reply = Forum.comment(b, id, "Trả lời hai", two);
        LilyApplication.saveUser(a);
        LilyApplication.refreshUser();

        // The push for the comment carries its link; the app's start opens the comment.
        Intent push = new Intent().putExtra("applink", "lily://comment?id=" + two)
                .putExtra("notification_message", "Bình đã bình luận");
        assertTrue(Forum.notifications(a).contains("comment_topic lily://comment?id=" + two));
        Intent main = LilyTest.launch(SplashActivity.class, push);
        Intent single = LilyTest.launch(MainActivity.class, main);
        assertEquals(SingleCmtActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(two, single.getStringExtra("comment_id"));
        SingleCmtActivity screen = Robolectric.buildActivity(SingleCmtActivity.class, single).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        LilyTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        Forum.layout(list);
        assertEquals("Kinh nguyệt ít", text(list.getChildAt(0), R.id.topic_title));
        assertEquals("Ba", text(list.getChildAt(1), R.id.community_cmt_content));
        assertEquals("Hai", text(list.getChildAt(2), R.id.community_cmt_content));
        assertEquals("Một", text(list.getChildAt(3), R.id.community_cmt_content));

        // A reply shows under its parent comment.
        SingleCmtActivity inThread = Robolectric.buildActivity(SingleCmtActivity.class,
                new Intent().putExtra("comment_id", reply)).setup().get();
        RecyclerView thread = inThread.findViewById(R.id.list);
        LilyTest.waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() >= 3);
        Forum.layout(thread);
        assertEquals("Hai", text(thread.getChildAt(1), R.id.community_cmt_content));
        assertEquals("Trả lời hai", text(thread.getChildAt(2), R.id.community_cmt_content));
    }
}
