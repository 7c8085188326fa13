package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.ui.communities.entries.TopicDetail;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 9 and 10: a topic's page, reports, and attachments shown full screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    /** The topic's page as the feed opens it, once its header shows; returns its laid-out list. */
    static RecyclerView open(String topicId, TopicDetailActivity[] out) {
        Intent intent = new Intent().putExtra("topicid", topicId).putExtra("topictitle", "");
        TopicDetailActivity d = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        out[0] = d;
        RecyclerView list = d.findViewById(R.id.list);
        LilyTest.waitFor(() -> Forum.layout(list).getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.topic_like) != null);
        return list;
    }

    static int comments(RecyclerView list) {
        return ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataCount();
    }

    @Test
    public void commentsPageAndLikesVotesAndShareShowAndReachTheServer() throws Exception {
        User b = Forum.member("0916000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Bạn dùng gì?", "Bình chọn nhé", "Cốc", "Băng");
        String first = Forum.comment(b, id, "Bình luận 1", null);
        for (int i = 2; i <= 12; i++) Forum.comment(b, id, "Bình luận " + i, null);
        User a = Forum.member("0916000001", "An");
        TopicDetailActivity[] d = new TopicDetailActivity[1];
        RecyclerView list = open(id, d);

        // Newest first, ten a page; the end of the list brings the last two.
        LilyTest.waitFor(() -> comments(list) == 10);
        assertEquals("Bình luận 12", text(Forum.layout(list).getChildAt(1), R.id.community_cmt_content));
        Forum.toBottom(list);
        LilyTest.waitFor(() -> comments(list) == 12);
        assertEquals("Bình luận 1", text(Forum.layout(list).getChildAt(12), R.id.community_cmt_content));

        list.getChildAt(0).findViewById(R.id.topic_like).performClick();
        LilyTest.waitFor(() -> text(Forum.layout(list).getChildAt(0), R.id.topic_like_count).equals("1 likes"));
        ((LinearLayout) list.getChildAt(0).findViewById(R.id.poll_linear_layout)).getChildAt(1)
                .findViewById(R.id.poll_percent).performClick();
        LilyTest.waitFor(() -> text(((LinearLayout) Forum.layout(list).getChildAt(0).findViewById(R.id.poll_linear_layout))
                .getChildAt(1), R.id.poll_percent).equals("1 - 100%"));
        list.getChildAt(12).findViewById(R.id.community_cmt_like).performClick();
        LilyTest.waitFor(() -> text(Forum.layout(list).getChildAt(12), R.id.community_cmt_likecount).equals("1"));
        list.getChildAt(0).findViewById(R.id.topic_like).performClick();
        LilyTest.waitFor(() -> text(Forum.layout(list).getChildAt(0), R.id.topic_like_count).equals("Like"));

        TopicDetail saved = AuthLily.getService().getTopicDetail(id, 10, 2, a.getGuu_token()).blockingFirst().data;
        assertEquals(0, saved.getTopic_info().getLike_count());
        assertEquals(0, saved.getPoll_info().getIs_voteable());
        assertEquals(1, saved.getPoll_result().get(1).getVote_count());
        assertEquals(1, saved.getTopic_comments().get(1).getLike_count());
        assertEquals(List.of("like_comment lily://comment?id=" + first, "like_topic lily://topic?id=" + id),
                Forum.notifications(b));

        list.getChildAt(0).findViewById(R.id.topic_share).performClick();
        Intent share = shadowOf(d[0]).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/web/app/topic/" + id, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTopicIsReportedOnceAndACommentWithANote() throws Exception {
        User b = Forum.member("0917000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Mua bán", "Liên hệ");
        Forum.comment(b, id, "Giá rẻ", null);
        Forum.member("0917000001", "An");
        TopicDetailActivity[] d = new TopicDetailActivity[1];
        RecyclerView list = open(id, d);
        LilyTest.waitFor(() -> comments(list) == 1);

        for (int time = 1; time <= 2; time++) {
            Forum.layout(list).getChildAt(0).findViewById(R.id.topic_report).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            assertFalse(send.isEnabled());
            dialog.findViewById(R.id.radioButton1).performClick();
            send.performClick();
            String expected = d[0].getString(time == 1 ? R.string.success : R.string.retry);
            LilyTest.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // The second report of the same topic is refused and the form comes back.
            assertEquals(time == 2, dialog.isShowing());
            if (time == 2) dialog.dismiss();
        }

        Forum.layout(list).getChildAt(1).findViewById(R.id.comment_report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.notes)).setText("Lừa đảo");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LilyTest.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void tappingAnAttachmentShowsTheUploadedImageFullScreen() throws Exception {
        User a = Forum.member("0918000001", "An");
        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), a.getGuu_token());
        RequestBody nsfw = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        String media = AuthLily.getService().updateImage(token, nsfw, file).blockingFirst().data.getMedia_id();
        TopicAdd t = new TopicAdd();
        t.setAccess_token(a.getGuu_token());
        t.setCategory_seoname("tam-su");
        t.setTitle("Ảnh siêu âm");
        t.setDescription("Tuần 12");
        t.setMedia_id(media);
        String id = new JSONObject(AuthLily.getService().sendTopic(t).blockingFirst().string())
                .getJSONObject("data").getString("topic_id");

        TopicDetailActivity[] d = new TopicDetailActivity[1];
        RecyclerView list = open(id, d);
        list.getChildAt(0).findViewById(R.id.topic_attach).performClick();
        Intent photo = shadowOf(d[0]).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/download/media/" + media + ".png", photo.getStringExtra("attach_id"));
        PhotoViewActivity view = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        LilyTest.waitFor(() -> view.findViewById(R.id.photo_view_progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) view.findViewById(R.id.photo_view_image)).getDrawable());
        view.findViewById(R.id.photo_view_image).performClick();
        assertTrue(view.isFinishing());
    }
}
