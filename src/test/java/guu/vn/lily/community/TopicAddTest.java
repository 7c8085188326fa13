package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.add.TopicAddActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.Topic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a new topic from the feed's "add" row, with a poll and a cropped image. */
@RunWith(RobolectricTestRunner.class)
public class TopicAddTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void anEmptyTitleIsRefusedAPollTopicWithAnImageOpensItsPage() throws Exception {
        User a = Forum.member("0915000001", "An");
        MainActivity main = FeedTest.community().get();
        RecyclerView home = FeedTest.page(main, 0);
        LilyTest.waitFor(() -> Forum.layout(home).getChildCount() > 0);
        home.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TopicAddActivity add = Robolectric.buildActivity(TopicAddActivity.class, intent).setup().get();

        EditText title = add.findViewById(R.id.topic_add_title);
        EditText text = add.findViewById(R.id.topic_add_des);
        text.setText("Mọi người dùng loại nào?");
        ((Spinner) add.findViewById(R.id.topic_spinner)).setSelection(2);
        add.findViewById(R.id.topic_add_send).performClick();
        assertNotNull(title.getError());
        assertEquals(0, AuthLily.getService().getPersonalTopic(10, 1, a.getGuu_token()).blockingFirst().data.size());

        title.setText("Cốc nguyệt san?");
        add.findViewById(R.id.topic_poll_add_chart).performClick();
        LinearLayout poll = add.findViewById(R.id.topic_add_poll_layout);
        ((EditText) poll.getChildAt(0).findViewById(R.id.poll_option_edt)).setText("Có");
        ((EditText) poll.getChildAt(1).findViewById(R.id.poll_option_edt)).setText("Không");
        add.findViewById(R.id.topic_add_checkbox).performClick();
        add.findViewById(R.id.checkbox_nsfw).performClick();
        Forum.attachImage(add, add.findViewById(R.id.topic_attach_btn));
        LilyTest.waitFor(() -> add.findViewById(R.id.topic_attach_remove).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.topic_add_send).performClick();
        LilyTest.waitFor(() -> add.isFinishing());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());

        Topic topic = AuthLily.getService().getTopicDetail(next.getStringExtra("topicid"), 10, 1, a.getGuu_token())
                .blockingFirst().data.getTopic_info();
        assertEquals("mang-thai", topic.getCategory().getSeoname());
        assertEquals(1, topic.getIs_anonymous());
        assertEquals(1, topic.getMedia_attachments().get(0).getNsfw());
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        RecyclerView list = detail.findViewById(R.id.list);
        LilyTest.waitFor(() -> Forum.layout(list).getChildCount() > 0
                && text(list.getChildAt(0), R.id.topic_title).equals("Cốc nguyệt san?"));
        View header = list.getChildAt(0);
        assertEquals("Ẩn danh", text(header, R.id.topic_owner_name));
        LinearLayout options = header.findViewById(R.id.poll_linear_layout);
        assertEquals("Không", text(options.getChildAt(1), R.id.poll_text));
        assertEquals(View.VISIBLE, header.findViewById(R.id.blurview).getVisibility());
    }
}
