/*
 * Robolectric tests drive the app's community screens against the local server that the
 * LilyTest.server rule provides. Each test first seeds members, topics, comments and uploads
 * through the Forum helpers, which call the app's AuthLily service directly. It then builds the
 * activities, lays their lists out with Forum.layout so rows exist, and taps views. Checks cover
 * both what the rows show and what the server recorded afterwards, often by reading back through
 * AuthLily. Most tests create the member who acts in the app after the members who post.
 */
package guu.vn.lily.community;

import static guu.vn.lily.LilyTest.waitFor;
import static guu.vn.lily.community.Forum.count;
import static guu.vn.lily.community.Forum.layout;
import static guu.vn.lily.community.Forum.text;
import static guu.vn.lily.community.Forum.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.add.TopicAddActivity;
import guu.vn.lily.ui.communities.category.CategoryActivity;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.comment.sub.SubCmtActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.TopicDetail;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.communities.search.TopicSearchActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserTagSpan;

/**
 * The community issue's jobs, each run against the stand-in as the app joins the screens: the
 * feed and categories (1, 2), search (3), a new topic (4), a topic's page (5), comments and
 * replies (6), a reply thread (7), one comment in context (8), reports (9), attachments full
 * screen (10), points and ranks (11).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * JUnit runs this resource's before and after steps around every test method, so no test
     * depends on data left by another.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Set only by twoTopics; several tests declare a local b of their own that hides this field.
     */
    User b;
    /**
     * The id of the "Chu kỳ 35 ngày" topic, the one carrying the photo uploaded with nsfw "1".
     */
    String period;

    /**
     * Bình posts one topic in "chu-ky" with a flagged photo and one in "lam-dep" without media;
     * callers then create the viewing member, so the viewer is made after the poster.
     */
    void twoTopics() throws Exception {
        b = Forum.member("0912000002", "Bình");
        period = Forum.topic(b, "chu-ky", "Chu kỳ 35 ngày", "Có sao không?", Forum.media(b, "1"));
        Forum.topic(b, "lam-dep", "Kem dưỡng", "Loại nào tốt?", null);
    }

    @Test
    public void homeShowsFollowedCategoriesAndRanksAndOpensTopicsAndMembers() throws Exception {
        twoTopics();
        Forum.member("0912000001", "An");
        MainActivity main = Forum.community().get();
        // Home, the four categories, then the categories to follow.
        PagerAdapter pages = Forum.pager(main).getAdapter();
        // Index 0 is home, so the category pages sit at 1 to 4; "Làm đẹp" at 3 is the third of
        // them.
        assertEquals(6, pages.getCount());
        assertEquals("Làm đẹp", pages.getPageTitle(3));
        assertEquals(main.getString(R.string.community_categories), pages.getPageTitle(5));
        // Rows: this week's ranks, the "add" row, then the topics of the followed categories.
        RecyclerView home = titles(main, 0, "Chu kỳ 35 ngày");
        // Row 0 holds its own horizontal list of ranked members, and Bình, the only poster, comes
        // first.
        RecyclerView members = layout(home.getChildAt(0).findViewById(R.id.recyclerview));
        assertEquals("Bình", text(members.getChildAt(0), R.id.topic_owner_name));
        members.getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Ids are compared rather than the objects, since the profile screen receives its own
        // parcelled User.
        assertEquals(b.getGuu_id(), ((User) profile.getParcelableExtra("user")).getGuu_id());
        // Its photo is marked NSFW: the feed and the topic's page show only a blurred copy.
        assertEquals(Bitmap.Config.ARGB_8888, blurred(home.getChildAt(2)).getConfig());
        home.getChildAt(2).performClick();
        assertEquals(period, shadowOf(main).getNextStartedActivity().getStringExtra("topicid"));
        // Forum.detail opens the page directly, and its row 0 is the topic header, which must blur
        // the same photo.
        assertEquals(Bitmap.Config.ARGB_8888, blurred(row(Forum.detail(period), 0)).getConfig());

        // A category page lists its own topic even though the member does not follow that
        // category.
        titles(main, 3, "Kem dưỡng");
        main.findViewById(R.id.community_search).performClick();
        assertEquals(TopicSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * What the row shows in place of its NSFW photo, which stays hidden: the blurred ARGB_8888
     * copy, not the RGB_565 photo that Picasso loads.
     */
    static Bitmap blurred(View row) {
        // The blurred copy is drawn asynchronously, so settle advances the main looper until the
        // drawable appears.
        ImageView image = row.findViewById(R.id.blur_image);
        Forum.settle(() -> image.getDrawable() != null);
        // Checked after the wait so the hidden state is the one left once loading has finished.
        assertEquals(View.GONE, row.findViewById(R.id.topic_attach).getVisibility());
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void followingOrLeavingACategoryChangesTheHomeFeed() throws Exception {
        twoTopics();
        User a = Forum.member("0912000001", "An");
        ActivityController<MainActivity> controller = Forum.community();
        MainActivity main = controller.get();
        titles(main, 0, "Chu kỳ 35 ngày");

        // Join "Làm đẹp" on the categories page: the pager goes back to the home feed, which loads
        // again with its topic.
        RecyclerView cats = Forum.page(main, R.id.community_viewpager, 5, R.id.list);
        // Four rows, one per category; the home feed page is not among them.
        waitFor(() -> layout(cats).getChildCount() == 4);
        View beauty = cats.getChildAt(2);
        assertEquals("Làm đẹp", text(beauty, R.id.cate_title));
        // "Làm đẹp" holds exactly one topic, "Kem dưỡng", so the count prefix is "1 ".
        assertEquals("1 " + main.getString(R.string.cate_topic), text(beauty, R.id.cate_description));
        beauty.findViewById(R.id.cate_join_leave).performClick();
        // Joining moves the pager back to position 0 on its own; the wait proves that switch
        // happened.
        waitFor(() -> Forum.pager(main).getCurrentItem() == 0);
        // "Kem dưỡng" was posted after "Chu kỳ 35 ngày", and it is listed first.
        titles(main, 0, "Kem dưỡng", "Chu kỳ 35 ngày");

        // Leave "Chu kỳ" on the screen of the toolbar button; back on the feed it is gone.
        main.findViewById(R.id.community_categories).performClick();
        // The toolbar button starts CategoryActivity for a result, and the same intent later keys
        // the result delivered back to Main.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped, as it would be while the category screen covers it, before
        // that screen is built from the captured intent.
        controller.pause().stop();
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Row 0 is "Chu kỳ", followed from the start, so its button first shows the leave label.
        waitFor(() -> layout(list).getChildCount() == 4 && text(list.getChildAt(0), R.id.cate_join_leave).equals("Rời khỏi"));
        list.getChildAt(0).findViewById(R.id.cate_join_leave).performClick();
        // The label flips only after the server answers, so the wait also covers the round trip.
        waitFor(() -> text(layout(list).getChildAt(0), R.id.cate_join_leave).equals("Tham gia"));
        // The server's own list for An holds two categories after the one join and the one leave.
        assertEquals(2, AuthLily.getService().getUserCat(a.getGuu_token()).blockingFirst().data.size());
        controller.restart().start();
        // The cancelled result arrives between start and resume, in the same order as when the
        // user backs out, so Main reloads its feed on resume.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        titles(main, 0, "Kem dưỡng");
    }

    @Test
    public void searchIgnoresAccentsPagesWithoutRepeatsAndOpensTheTopic() throws Exception {
        User b = Forum.member("0914000002", "Bình");
        String last = null;
        // Twelve matching titles; after the loop last holds the id of "Đau bụng kỳ 12".
        for (int i = 1; i <= 12; i++) last = Forum.topic(b, "tam-su", "Đau bụng kỳ " + i, "Có sao không?", null);
        // This title lacks the searched words, so it must never show up in the results.
        Forum.topic(b, "tam-su", "Chuyện khác", "Không liên quan", null);
        Forum.member("0914000001", "An");

        TopicSearchActivity screen = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("dau bung", true);
        RecyclerView list = screen.findViewById(R.id.list);
        // count reads the adapter's data size, so rows that are not laid out still count; the
        // first page holds ten.
        waitFor(() -> count(list) == 10);
        // The end of the first page brings page 2: the last two, none twice.
        Forum.toBottom(list);
        waitFor(() -> count(list) == 12);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) titles.add(text(layout(list).getChildAt(i), R.id.topic_title));
        // Twelve distinct titles in twelve rows shows that page 2 added the two remaining topics
        // with no repeats.
        assertEquals(12, titles.size());

        // Row 0 is the newest match, "kỳ 12", which is why its id equals last.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(last, detail.getStringExtra("topicid"));
        assertEquals("Đau bụng kỳ 12", detail.getStringExtra("topictitle"));
    }

    @Test
    public void anEmptyTitleIsRefusedAFailedSendKeepsTheFormAPollTopicWithAnImageIsPosted() throws Exception {
        User a = Forum.member("0915000001", "An");
        MainActivity main = Forum.community().get();
        RecyclerView home = Forum.page(main, R.id.community_viewpager, 0, R.id.list);
        waitFor(() -> layout(home).getChildCount() > 0);
        // Row 0 of the home feed is the "add" row when no topic exists yet.
        home.getChildAt(0).performClick();
        // delivered parcels the intent so the add screen gets copies of the extras, as a real
        // launch would.
        TopicAddActivity add = Robolectric.buildActivity(TopicAddActivity.class, Forum.delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        EditText title = add.findViewById(R.id.topic_add_title);
        View send = add.findViewById(R.id.topic_add_send);

        ((EditText) add.findViewById(R.id.topic_add_des)).setText("Mọi người dùng loại nào?");
        ((Spinner) add.findViewById(R.id.topic_spinner)).setSelection(2);
        send.performClick();
        assertNotNull(title.getError());
        // The refusal happens before any request, so the server still has zero topics for An.
        assertEquals(0, AuthLily.getService().getPersonalTopic(10, 1, a.getGuu_token()).blockingFirst().data.size());

        title.setText("Cốc nguyệt san?");
        // The add-option button creates the two option rows that are filled in at poll children 0
        // and 1.
        add.findViewById(R.id.topic_poll_add_chart).performClick();
        LinearLayout poll = add.findViewById(R.id.topic_add_poll_layout);
        ((EditText) poll.getChildAt(0).findViewById(R.id.poll_option_edt)).setText("Có");
        ((EditText) poll.getChildAt(1).findViewById(R.id.poll_option_edt)).setText("Không");
        add.findViewById(R.id.topic_add_checkbox).performClick();
        // This box makes the uploaded attachment's nsfw flag 1, which is checked on the saved
        // topic.
        add.findViewById(R.id.checkbox_nsfw).performClick();
        Forum.attachImage(add, add.findViewById(R.id.topic_attach_btn));
        // The remove button turns visible only when the cropped image is attached, so the sends
        // below carry an upload.
        waitFor(() -> add.findViewById(R.id.topic_attach_remove).getVisibility() == View.VISIBLE);

        // A refused upload (an expired session) shows the server's answer and keeps the form.
        String token = a.getGuu_token();
        // The bad token is saved so the app reads it for the upload, which the server refuses with
        // 401.
        a.setGuu_token("expired");
        LilyApplication.saveUser(a);
        send.performClick();
        // The send button is enabled again and the toast shows the server's exact message.
        waitFor(() -> send.isEnabled() && "401: Invalid or expired access token".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The real token is restored and saved before the retry; the filled form is reused as it
        // stood.
        a.setGuu_token(token);
        LilyApplication.saveUser(a);
        send.performClick();
        waitFor(add::isFinishing);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());

        // The topic is read back by the id the detail screen was started with, so the check covers
        // what the server stored.
        TopicDetail saved = AuthLily.getService().getTopicDetail(next.getStringExtra("topicid"), 10, 1, a.getGuu_token())
                .blockingFirst().data;
        assertEquals("Cốc nguyệt san?", saved.getTopic_info().getTitle());
        assertEquals("mang-thai", saved.getTopic_info().getCategory().getSeoname());
        // The stored owner name is "Ẩn danh" rather than An's name.
        assertEquals("Ẩn danh", saved.getTopic_info().getOwner().getName());
        assertEquals(1, saved.getTopic_info().getMedia_attachments().get(0).getNsfw());
        assertEquals("Không", saved.getPoll_result().get(1).getAnswer());
    }

    @Test
    public void anImageAttachedBeforeTheTextLeavesSendEnabled() throws Exception {
        Forum.member("0915000001", "An");
        MainActivity main = Forum.community().get();
        RecyclerView home = Forum.page(main, R.id.community_viewpager, 0, R.id.list);
        waitFor(() -> layout(home).getChildCount() > 0);
        home.getChildAt(0).performClick();
        TopicAddActivity add = Robolectric.buildActivity(TopicAddActivity.class, Forum.delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        // The image is attached while both text fields are still empty, and only then is the text
        // typed in.
        Forum.attachImage(add, add.findViewById(R.id.topic_attach_btn));
        waitFor(() -> add.findViewById(R.id.topic_attach_remove).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.topic_add_title)).setText("Cốc nguyệt san?");
        ((EditText) add.findViewById(R.id.topic_add_des)).setText("Mọi người dùng loại nào?");
        // performClick ignores the enabled state, so the state itself is asserted.
        assertTrue(add.findViewById(R.id.topic_add_send).isEnabled());
    }

    /**
     * Lays the list out first, so the requested child exists even if it would be off screen.
     */
    static View row(TopicDetailActivity d, int i) {
        return layout(d.findViewById(R.id.list)).getChildAt(i);
    }

    static String vote(TopicDetailActivity d, int option) {
        // Reads the percent label of one poll option in the header row's poll layout.
        return text(((LinearLayout) row(d, 0).findViewById(R.id.poll_linear_layout)).getChildAt(option), R.id.poll_percent);
    }

    @Test
    public void commentsPageAndLikesVotesAndShareShowAndReachTheServer() throws Exception {
        User b = Forum.member("0916000002", "Bình");
        // The two trailing strings become the poll options, in order 0 and 1.
        String id = Forum.topic(b, "chu-ky", "Bạn dùng gì?", "Bình chọn nhé", null, "Cốc", "Băng");
        String first = Forum.comment(b, id, "Bình luận 1", null);
        for (int i = 2; i <= 12; i++) Forum.comment(b, id, "Bình luận " + i, null);
        User a = Forum.member("0916000001", "An");
        TopicDetailActivity d = Forum.detail(id);
        RecyclerView list = d.findViewById(R.id.list);
        LilyTest.Announced told = new LilyTest.Announced(list.getAdapter());

        // Newest first, ten a page; the end of the list brings the last two.
        waitFor(() -> count(list) == 10);
        // Row 0 is the topic header, so the newest comment sits at row 1.
        assertEquals("Bình luận 12", text(row(d, 1), R.id.community_cmt_content));
        Forum.toBottom(list);
        waitFor(() -> count(list) == 12);
        assertTrue(told.agrees());
        // One header plus twelve comments puts the oldest, "Bình luận 1", at row 12.
        assertEquals("Bình luận 1", text(row(d, 12), R.id.community_cmt_content));

        String liked = "1 " + d.getString(R.string.communities_like_nocab);
        row(d, 0).findViewById(R.id.topic_like).performClick();
        waitFor(() -> text(row(d, 0), R.id.topic_like_count).equals(liked));
        ((LinearLayout) row(d, 0).findViewById(R.id.poll_linear_layout)).getChildAt(1).findViewById(R.id.poll_percent).performClick();
        waitFor(() -> vote(d, 1).equals("1 - 100%") && vote(d, 0).equals("0%"));
        row(d, 12).findViewById(R.id.community_cmt_like).performClick();
        waitFor(() -> text(row(d, 12), R.id.community_cmt_likecount).equals("1"));
        // Tapping like again removes the like, and the label goes back to the plain string with no
        // count.
        row(d, 0).findViewById(R.id.topic_like).performClick();
        waitFor(() -> text(row(d, 0), R.id.topic_like_count).equals(d.getString(R.string.communities_like)));

        // Page 2 with size 10 holds the 11th and 12th newest comments, "Bình luận 2" then "Bình
        // luận 1", so index 1 is the comment liked above.
        TopicDetail saved = AuthLily.getService().getTopicDetail(id, 10, 2, a.getGuu_token()).blockingFirst().data;
        assertEquals(0, saved.getTopic_info().getLike_count());
        // After one vote the server marks the poll as not voteable for this member.
        assertEquals(0, saved.getPoll_info().getIs_voteable());
        assertEquals(1, saved.getPoll_result().get(1).getVote_count());
        assertEquals(1, saved.getTopic_comments().get(1).getLike_count());
        // Bình got only two notices, newest first: the comment like, then the topic like, which
        // the unlike did not remove.
        assertEquals(List.of("like_comment lily://comment?id=" + first, "like_topic lily://topic?id=" + id), Forum.told(b));

        // Sharing hands the topic's link to Facebook's share dialog.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        row(d, 0).findViewById(R.id.topic_share).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The shared link is the server's web address for the topic id.
        assertTrue(share.getExtras().toString().contains("http://127.0.0.1:18080/web/app/topic/" + id));
    }

    static AlertDialog report(View button) {
        // The previous dialog is kept so the wait can tell the newly opened dialog apart from it.
        Dialog old = ShadowDialog.getLatestDialog();
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTopicIsReportedOnceAndACommentWithANote() throws Exception {
        User b = Forum.member("0917000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Mua bán", "Liên hệ", null);
        Forum.comment(b, id, "Giá rẻ", null);
        Forum.member("0917000001", "An");
        TopicDetailActivity d = Forum.detail(id);
        waitFor(() -> count(d.findViewById(R.id.list)) == 1);

        // A second report of the same topic is refused and the form stays for another try.
        for (int time = 1; time <= 2; time++) {
            AlertDialog dialog = report(row(d, 0).findViewById(R.id.topic_report));
            // Send stays disabled until a reason is picked.
            assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
            dialog.findViewById(R.id.radioButton1).performClick();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The first report gets the success toast; the second, of the same topic, gets the
            // retry toast.
            String toast = d.getString(time == 1 ? R.string.success : R.string.retry);
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // The dialog closes after success but stays open after the refusal.
            assertEquals(time == 2, dialog.isShowing());
        }
        // The refused dialog is still showing, so it is closed before the comment's report opens
        // another.
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 is the single comment; no reason is picked here, only the note.
        AlertDialog dialog = report(row(d, 1).findViewById(R.id.comment_report));
        ((EditText) dialog.findViewById(R.id.notes)).setText("Lừa đảo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void tappingAnAttachmentShowsTheUploadedImageFullScreen() throws Exception {
        User a = Forum.member("0918000001", "An");
        // With nsfw "0" the photo is not hidden, so the attachment view can be tapped.
        String media = Forum.media(a, "0");
        TopicDetailActivity d = Forum.detail(Forum.topic(a, "tam-su", "Ảnh siêu âm", "Tuần 12", media));

        row(d, 0).findViewById(R.id.topic_attach).performClick();
        Intent photo = shadowOf(d).getNextStartedActivity();
        // The full-screen screen gets a download URL built from the server address, the media id
        // and ".png".
        assertEquals("http://127.0.0.1:18080/download/media/" + media + ".png", photo.getStringExtra("attach_id"));
        PhotoViewActivity view = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        // settle lets Picasso's delayed handover run until the progress view hides.
        Forum.settle(() -> view.findViewById(R.id.photo_view_progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) view.findViewById(R.id.photo_view_image)).getDrawable());
        view.findViewById(R.id.photo_view_image).performClick();
        // Tapping the image closes the viewer.
        assertTrue(view.isFinishing());
    }

    static void send(View box, String text) {
        ((EditText) box.findViewById(R.id.comment_edittext)).setText(text);
        box.findViewById(R.id.comment_send_btn).performClick();
    }

    static LinearLayout replies(RecyclerView list, int row) {
        // Lays the list out, then returns the layout holding the replies shown under that row.
        return layout(list).getChildAt(row).findViewById(R.id.community_sub_layout);
    }

    @Test
    public void anAnonymousCommentWithMentionEmojiAndImageAndAReplyShowAndNotify() throws Exception {
        User c = Forum.member("0919000003", "Chi");
        User b = Forum.member("0919000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Trễ kinh", "Làm sao?", null);
        Forum.comment(b, id, "Mình cũng bị", null);
        Forum.member("0919000001", "An");
        TopicDetailActivity d = Forum.detail(id);
        RecyclerView list = d.findViewById(R.id.list);
        waitFor(() -> count(list) == 1);

        View box = d.findViewById(R.id.comment_layout);
        // The box is set to post anonymously, so the author shows as "Ẩn danh".
        box.findViewById(R.id.is_anonymous_checkbox).performClick();
        Forum.attachImage(d, box.findViewById(R.id.comment_attach_btn));
        waitFor(() -> box.findViewById(R.id.comment_attach_remove).getVisibility() == View.VISIBLE);
        // Each mention is written as @[name|id]; the text ends with an emoji, which must survive
        // the round trip.
        send(box, "Hỏi @[Chi|" + c.getGuu_id() + "] và @[Bình|" + b.getGuu_id() + "] xem \uD83D\uDE0A");
        waitFor(() -> count(list) == 2);
        // Row 0 is the header, so the new comment, being newest, sits at row 1 above Bình's.
        View mine = layout(list).getChildAt(1);
        assertTrue(text(mine, R.id.community_cmt_content).endsWith("xem \uD83D\uDE0A"));
        // Each tag shows as its name.
        Spanned shown = (Spanned) ((TextView) mine.findViewById(R.id.community_cmt_content)).getText();
        List<String> tags = new ArrayList<>();
        for (UserTagSpan tag : shown.getSpans(0, shown.length(), UserTagSpan.class)) tags.add(tag.getUserName());
        // The spans keep the mentions in text order, each carrying only the name.
        assertEquals(List.of("Chi", "Bình"), tags);
        assertEquals("Ẩn danh", text(mine, R.id.community_cmt_username));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.community_cmt_attach).getVisibility());

        // Row 2 is Bình's older comment; tapping reply makes the next send a reply to it.
        list.getChildAt(2).findViewById(R.id.community_cmt_reply).performClick();
        send(box, "Bạn thử khám xem");
        waitFor(() -> replies(list, 2).getChildCount() == 1);
        assertEquals("Bạn thử khám xem", text(replies(list, 2).getChildAt(0), R.id.community_cmt_content));
        // The reply carries no image, because the attachment was used by the earlier comment.
        assertEquals(View.GONE, replies(list, 2).getChildAt(0).findViewById(R.id.community_cmt_attach).getVisibility());

        // The count includes the reply: Bình's comment, the new comment and the reply make three.
        assertEquals(3, AuthLily.getService().getTopicDetail(id, 10, 1, b.getGuu_token()).blockingFirst()
                .data.getTopic_info().getComment_count());
        List<String> told = Forum.told(b);
        // Bình, also mentioned, gets only the reply notice and the new-comment notice, newest
        // first.
        assertEquals(2, told.size());
        assertTrue(told.get(0).startsWith("reply_comment lily://comment?id="));
        assertTrue(told.get(1).startsWith("comment_topic lily://comment?id="));
        // Chi gets a single mention notice carrying the same comment link as Bình's comment_topic
        // notice.
        assertEquals(List.of(told.get(1).replace("comment_topic", "mention")), Forum.told(c));
    }

    @Test
    public void moreRepliesOpensTheWholeThreadInOrderAndAReplyJoinsIt() throws Exception {
        User b = Forum.member("0920000002", "Bình");
        String id = Forum.topic(b, "chu-ky", "Đau lưng", "Ai bị không?", null);
        String question = Forum.comment(b, id, "Hỏi thêm", null);
        // Five replies to question, posted in order "Đáp 1" to "Đáp 5".
        for (int i = 1; i <= 5; i++) Forum.comment(b, id, "Đáp " + i, question);
        User a = Forum.member("0920000001", "An");
        TopicDetailActivity d = Forum.detail(id);
        RecyclerView list = d.findViewById(R.id.list);
        waitFor(() -> count(list) == 1);
        // Only three replies are shown inline, beginning with "Đáp 3".
        assertEquals(3, replies(list, 1).getChildCount());
        assertEquals("Đáp 3", text(replies(list, 1).getChildAt(0), R.id.community_cmt_content));
        // The link counts the hidden replies: five minus the three shown gives 2.
        assertEquals("Xem thêm 2 trả lời", text(list.getChildAt(1), R.id.community_cmt_more_text));

        list.getChildAt(1).findViewById(R.id.community_cmt_more_text).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(SubCmtActivity.class.getName(), intent.getComponent().getClassName());
        SubCmtActivity thread = Robolectric.buildActivity(SubCmtActivity.class, intent).setup().get();
        RecyclerView all = thread.findViewById(R.id.list);
        // The data count is the five replies, while the parent comment takes row 0 of the thread.
        waitFor(() -> count(all) == 5);
        assertEquals("Hỏi thêm", text(layout(all).getChildAt(0), R.id.community_cmt_content));
        for (int i = 1; i <= 5; i++) assertEquals("Đáp " + i, text(all.getChildAt(i), R.id.community_cmt_content));

        send(thread.findViewById(R.id.comment_layout), "Cảm ơn cả nhà");
        waitFor(() -> count(all) == 6);
        // The new reply goes to the end, at row 6 after the parent and five replies.
        assertEquals("Cảm ơn cả nhà", text(layout(all).getChildAt(6), R.id.community_cmt_content));
        assertEquals(6, AuthLily.getService().getSubComment(question, null, a.getGuu_token()).blockingFirst().data.comments.size());
    }

    @Test
    public void aCommentNotificationOpensItAmongItsNeighboursFromTheStart() throws Exception {
        User a = Forum.member("0921000001", "An");
        User b = Forum.member("0921000002", "Bình");
        String id = Forum.topic(a, "chu-ky", "Kinh nguyệt ít", "Có sao không?", null);
        Forum.comment(b, id, "Một", null);
        String two = Forum.comment(b, id, "Hai", null);
        Forum.comment(b, id, "Ba", null);
        String reply = Forum.comment(b, id, "Trả lời hai", two);
        // An is saved as the app's user after Bình was created, so the screens below run as the
        // topic's owner.
        LilyApplication.saveUser(a);
        assertTrue(Forum.told(a).contains("comment_topic lily://comment?id=" + two));

        // The push for the comment carries its link; the app's start opens the comment.
        Intent push = new Intent().putExtra("applink", "lily://comment?id=" + two).putExtra("notification_message", "Bình");
        // The push intent goes through Splash, whose next intent starts Main, and Main passes the
        // link on to SingleCmtActivity.
        Intent single = LilyTest.launch(MainActivity.class, LilyTest.launch(SplashActivity.class, push));
        assertEquals(SingleCmtActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(two, single.getStringExtra("comment_id"));
        // Header first, then the comment among its siblings newest first; the reply to "Hai" is
        // not a top-level row.
        String[] shown = {"Kinh nguyệt ít", "Ba", "Hai", "Một"};
        RecyclerView list = Robolectric.buildActivity(SingleCmtActivity.class, single).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && layout(list).getChildCount() >= 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], text(list.getChildAt(i), i == 0 ? R.id.topic_title : R.id.community_cmt_content));
        }

        // A reply shows under its parent comment.
        RecyclerView thread = Robolectric.buildActivity(SingleCmtActivity.class, new Intent().putExtra("comment_id", reply))
                .setup().get().findViewById(R.id.list);
        waitFor(() -> thread.getAdapter() != null && layout(thread).getChildCount() >= 3);
        // Opening a reply shows its parent at row 1 and the reply beneath it.
        assertEquals("Hai", text(thread.getChildAt(1), R.id.community_cmt_content));
        assertEquals("Trả lời hai", text(thread.getChildAt(2), R.id.community_cmt_content));
    }

    @Test
    public void pointsShowInTheHistoryAndTheRanksFromTheStart() throws Exception {
        User b = Forum.member("0922000002", "Bình");
        Forum.topic(b, "tam-su", "Chào cả nhà", "Mình mới vào", null);
        User a = Forum.member("0922000001", "An");
        String id = Forum.topic(a, "chu-ky", "Hỏi về chu kỳ", "Bao lâu là đủ?", null);
        Forum.comment(a, id, "Thêm chút", null);
        // Bình likes An's topic, giving An the like point seen in the history.
        AuthLily.getService().sendLike(id, b.getGuu_token()).blockingFirst();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, LilyTest.launch(SplashActivity.class, null)).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every image button in Main's toolbar is tapped; the next started activity is read as the
        // rank screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        RankDetailActivity screen = Robolectric.buildActivity(RankDetailActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // An's 8 points are the sum of the history below: 5 for the topic, 2 for the comment, 1
        // for the like received.
        assertEquals("8 " + screen.getString(R.string.point), text(screen.findViewById(R.id.collapsing), R.id.user_lvl));

        // History: today's section, newest first: the like received, the comment, the topic.
        RecyclerView history = Forum.page(screen, R.id.viewPager, 0, R.id.list);
        waitFor(() -> layout(history).getChildCount() >= 4);
        // The section date is formatted as dd/MM/yyyy in the Asia/Ho_Chi_Minh zone.
        String today = LocalDate.now(ZoneId.of("Asia/Ho_Chi_Minh")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(today, text(history.getChildAt(0), R.id.section_text));
        String[] points = {"+1", "+2", "+5"};
        // Row 0 is the date header, so the three entries sit at rows 1 to 3.
        for (int i = 0; i < 3; i++) assertEquals(points[i], text(history.getChildAt(i + 1), R.id.history_point));
        assertTrue(text(history.getChildAt(3), R.id.history_user_name).contains("Hỏi về chu kỳ"));

        // Ranks: all time first, then the last 7 days with the points earned in them.
        RecyclerView ranks = Forum.page(screen, R.id.viewPager, 1, R.id.recyclerview);
        // Two members have points: An with 8 and Bình with 5 for one topic.
        waitFor(() -> layout(ranks).getChildCount() == 2);
        assertEquals("An", text(ranks.getChildAt(0), R.id.rank_user_name));
        assertEquals("Tổng điểm: 8", text(ranks.getChildAt(0), R.id.rank_user_point));
        assertEquals("Bình", text(ranks.getChildAt(1), R.id.rank_user_name));
        screen.findViewById(R.id.radio7).performClick();
        // The 7-day rows carry a rank_total_point view, so its presence shows the list was
        // rebuilt.
        waitFor(() -> layout(ranks).getChildCount() == 2 && ranks.getChildAt(1).findViewById(R.id.rank_total_point) != null);
        assertEquals("+8", text(ranks.getChildAt(0), R.id.rank_user_point));
        assertEquals("+5", text(ranks.getChildAt(1), R.id.rank_user_point));

        WebView web = Forum.page(screen, R.id.viewPager, 2, R.id.webView);
        // The third page only loads the server's level page in a web view.
        assertEquals("http://127.0.0.1:18080/web/app/level.html", shadowOf(web).getLastLoadedUrl());
    }
}
