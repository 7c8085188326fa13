/*
 * Covers the health questions screens end to end against the test server. That includes the paged
 * list of one's questions and the wallet, the pay dialog, and sending a question with an image and
 * options. It also covers refusals when the balance or title is missing, and a question's answers,
 * opened either in full or as one answer from a notification link. The static helpers sign in,
 * ask, lay out lists and drive the pay dialog and the image chooser and crop flow. The tests call
 * them in the order the app needs: the user is stored first, then the screen is built, and only
 * then is the list tapped.
 */
package guu.vn.lily.question;

import static guu.vn.lily.LilyTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.question.PayTypeDialog;
import guu.vn.lily.ui.question.QuestionActivity;
import guu.vn.lily.ui.question.detail.QuestionDetailActivity;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.ui.question.send.SendQuestion;
import guu.vn.lily.ui.question.send.SendQuestionActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import lily.server.LilyServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Health questions: my questions and balance, asking a paid question, a question's answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * The rule from LilyTest runs around each test, so each starts against a fresh server.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /** The user as the server now has her (points, wallet), stored as the menu's userInfo does. */
    static User refresh(User u) {
        // Screens read the stored user, so the server's copy must be saved before refreshUser
        // returns it.
        LilyApplication.saveUser(AuthLily.getService().userInfo(u.getGuu_token()).blockingFirst().data);
        return LilyApplication.refreshUser();
    }

    /**
     * Asks through the service with points, so the list tests have data without using the UI.
     */
    static String ask(User u, String title) {
        SendQuestion q = new SendQuestion();
        q.setAccess_token(u.getGuu_token());
        q.setTitle(title);
        q.setDescription("Nội dung " + title);
        // Points are the cost here: 60 points leave 10 after one question, so each costs 50.
        q.setPayment_method("lily_point");
        return AuthLily.getService().questionSend(q).blockingFirst().data.question_info.getQuestion_id();
    }

    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 40000);
        return r;
    }

    static int count(Activity a) {
        // getDataCount counts only data items, not the leading rows, so it equals the number of
        // questions or answers.
        return ((BaseRecyclerViewAdapter<?>) ((RecyclerView) a.findViewById(R.id.list)).getAdapter()).getDataCount();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the pay dialog from the "ask" row and taps a way to pay. */
    static void pay(QuestionActivity qa, int way) {
        // Position 1 is the "ask" row, which opens the pay dialog.
        layout(qa.findViewById(R.id.list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The dialog fragment is attached only when the main looper runs, so idle it before
        // looking for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : qa.getSupportFragmentManager().getFragments()) {
            // `way` is the id of a button inside PayTypeDialog, such as pay_lily_point or
            // pay_lily_wallet.
            if (f instanceof PayTypeDialog) f.getView().findViewById(way).performClick();
        }
    }

    /** Taps attach, picks a PNG in the chooser, crops it whole and waits for the compressed preview. */
    static void attach(SendQuestionActivity s) throws Exception {
        // Granting the permissions up front lets the attach tap go straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        s.findViewById(R.id.question_attach_btn).performClick();
        ShadowActivity shadow = shadowOf(s);
        File png = new File(s.getCacheDir(), "picked.png");
        // Writes a plain 40 by 30 RGB PNG for the chooser's answer.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The first activity started for a result is the chooser, answered with the PNG's file
        // URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picked image is then sent to the cropper, which is the next activity started for a
        // result.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // cropImage sets the cropper's result, which is forwarded to the sending screen under the
        // crop request.
        cropper.cropImage();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The remove button becomes visible only once the compressed preview is in place.
        waitFor(() -> s.findViewById(R.id.question_attach_remove).getVisibility() == View.VISIBLE);
    }

    static QuestionActivity questions() {
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)).setup().get();
        // The list screen loads the wallet into the session user; tests wait for it before tapping
        // pay.
        waitFor(() -> LilyApplication.getSessionUser().getWallet() != null);
        return qa;
    }

    /** Starts the app and opens my questions from the home screen's question button. */
    static QuestionActivity fromStart() {
        // Splash decides the next screen from the stored user, so a user must be signed in first.
        Intent next = LilyTest.launch(SplashActivity.class, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The question button sits in the fragment shown in Main's container.
        main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.question).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionActivity.class, open).setup().get();
    }

    @Test
    public void fromStartListsMyQuestionsPageByPageAndKeepsTheBalance() throws Exception {
        User u = LilyTest.signIn("0913000001", "secret1");
        // Twelve questions at 50 points each need 600.
        LilyServer.awardPoints(u.getGuu_id(), 12 * 50);
        for (int i = 1; i <= 12; i++) ask(u, "Câu hỏi " + i);

        QuestionActivity qa = fromStart();

        // Page 1: the ten newest, the wallet kept in the session.
        waitFor(() -> count(qa) == 10);
        // Wallet balance is separate from points and stays 0, since only points were awarded.
        assertEquals(0, LilyApplication.getSessionUser().getWallet().getBalance());
        RecyclerView list = layout(qa.findViewById(R.id.list));
        // The newest question sits at position 7, after the seven leading rows.
        assertEquals("Câu hỏi 12", text(list.findViewHolderForAdapterPosition(7).itemView, R.id.question_title));
        // Scrolling to the end asks for page 2: the two oldest, then the list ends.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> count(qa) == 12);
        layout(list);
        // The oldest question is at 7 plus 11, which is position 18.
        assertEquals("Câu hỏi 1", text(list.findViewHolderForAdapterPosition(18).itemView, R.id.question_title));
        // Page 2 held only 2 of 10, so the footer shows nothing more to load.
        assertEquals(BaseRecyclerViewAdapter.NONE, ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getFooterState());
    }

    @Test
    public void asksWithPointsAnImageAndTheForumThenOpensTheQuestion() throws Exception {
        User u = LilyTest.signIn("0913000002", "secret1");
        // Sixty points cover one question at 50.
        LilyServer.awardPoints(u.getGuu_id(), 60);
        // Refreshed so the session sees the 60 points before the dialog checks them.
        refresh(u);
        QuestionActivity qa = questions();
        pay(qa, R.id.pay_lily_point);
        ShadowActivity.IntentForResult sent = shadowOf(qa).getNextStartedActivityForResult();
        // The request code routes the result back to the list for a reload.
        assertEquals(QuestionActivity.NEW_QUESTION, sent.requestCode);
        SendQuestionActivity s = Robolectric.buildActivity(SendQuestionActivity.class, sent.intent).setup().get();

        ((TextView) s.findViewById(R.id.question_add_title)).setText("Đau bụng");
        ((TextView) s.findViewById(R.id.question_add_des)).setText("Em bị đau bụng kinh");
        s.findViewById(R.id.question_post_forum).performClick();
        // Anonymous is checked below as is_anonymous 1; the forum option is sent along with it.
        s.findViewById(R.id.question_anonymous_checkbox).performClick();
        attach(s);
        ShadowActivity shadow = shadowOf(s);

        s.findViewById(R.id.question_add_send).performClick();
        Intent[] found = new Intent[1];
        // The loop drains the started activities until the detail screen appears, since the send
        // may start others before it; an array holds the result because the lambda cannot reassign
        // a local.
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadow.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().endsWith("QuestionDetailActivity")) found[0] = i;
            }
            return found[0] != null;
        });
        Intent detail = found[0];
        Question q = detail.getParcelableExtra("detail");
        assertEquals("Đau bụng", q.getTitle());
        assertEquals(1, q.getMedia_attachments().size());
        assertEquals(1, q.getIs_anonymous());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // 60 minus 50 leaves 10 points.
        assertEquals(10, refresh(u).getPoint());

        // Back on the list, the result reloads the wallet and the question shows.
        shadowOf(qa).receiveResult(sent.intent, Activity.RESULT_OK, shadow.getResultIntent());
        waitFor(() -> count(qa) == 1);
        // Now 10 points: not enough for another one.
        pay(qa, R.id.pay_lily_point);
        assertEquals("Bạn chưa đủ điểm!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesWithoutBalanceOrTitle() throws Exception {
        User u = LilyTest.signIn("0913000003", "secret1");
        QuestionActivity qa = fromStart();
        // None asked yet: the list says so.
        waitFor(() -> "Bạn chưa có câu hỏi nào!".equals(((StateView) qa.findViewById(R.id.state_view)).getMessage().toString()));
        // No money: the top-up screen opens, and its return refreshes the wallet.
        pay(qa, R.id.pay_lily_wallet);
        // With an empty wallet, the wallet option warns and opens ChargeActivity under the CHARGE
        // request code.
        assertEquals("Ví Lily của bạn không đủ 5000đ!", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult charge = shadowOf(qa).getNextStartedActivityForResult();
        assertEquals(ChargeActivity.class.getName(), charge.intent.getComponent().getClassName());
        assertEquals(QuestionActivity.CHARGE, charge.requestCode);

        // Sent anyway with the wallet (and an image): the server refuses it; so without a title.
        Intent intent = new Intent(qa, SendQuestionActivity.class).putExtra("lily_point", "lily_wallet");
        SendQuestionActivity s = Robolectric.buildActivity(SendQuestionActivity.class, intent).setup().get();
        ((TextView) s.findViewById(R.id.question_add_title)).setText("Hỏi");
        ((TextView) s.findViewById(R.id.question_add_des)).setText("Nội dung");
        attach(s);
        s.findViewById(R.id.question_add_send).performClick();
        // The progress bar hides once the send finishes, whether it succeeded or failed.
        waitFor(() -> s.findViewById(R.id.question_add_progressBar).getVisibility() == View.GONE);
        // The server's refusal code and message are appended to the failure toast.
        assertEquals("Gửi câu hỏi thất bại! 402:Not enough balance", ShadowToast.getTextOfLatestToast());

        LilyServer.awardPoints(u.getGuu_id(), 50);
        // With 50 points, only the missing title can stop this one.
        Intent byPoints = new Intent(qa, SendQuestionActivity.class).putExtra("lily_point", "lily_point");
        SendQuestionActivity t = Robolectric.buildActivity(SendQuestionActivity.class, byPoints).setup().get();
        ((TextView) t.findViewById(R.id.question_add_des)).setText("Chỉ có nội dung");
        // With no title the button is disabled, yet performClick still runs its listener, so the
        // server sees the request.
        assertFalse(t.findViewById(R.id.question_add_send).isEnabled());
        t.findViewById(R.id.question_add_send).performClick();
        waitFor(() -> t.findViewById(R.id.question_add_progressBar).getVisibility() == View.GONE);
        assertEquals("Gửi câu hỏi thất bại! 400:Missing title", ShadowToast.getTextOfLatestToast());
        // A refused question costs nothing: the points stay at 50.
        assertEquals(50, refresh(u).getPoint());
    }

    @Test
    public void showsTheQuestionWithItsAnswersAndOneAnswerFromItsLink() throws Exception {
        User u = LilyTest.signIn("0913000004", "secret1");
        LilyServer.awardPoints(u.getGuu_id(), 50);
        String id = ask(u, "Trễ kinh");
        // Answers are HTML, so the checks below look for the text and not the markup.
        LilyServer.answer(id, "Bác sĩ An", "<p>Chị nên <b>thử thai</b>.</p>");
        String second = LilyServer.answer(id, "Bác sĩ Bình", "<ul><li>Nghỉ ngơi</li></ul>");

        // The question comes from the service so that the detail screen receives the real
        // Parcelable.
        Question q = AuthLily.getService().questionsByUser(u.getGuu_token(), 10, 1).blockingFirst().data.get(0);
        QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("detail", q)).setup().get();
        // Two answers are loaded; position 0 is the question and the answers follow.
        waitFor(() -> count(d) == 2);
        RecyclerView list = layout(d.findViewById(R.id.list));
        assertEquals("Trễ kinh", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.question_title));
        assertEquals("Bác sĩ An", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.question_owner_name));
        assertTrue(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.question_content).contains("thử thai"));

        // The asker was told, with the link that opens the one answer.
        String link = AuthLily.getService().nofGetAll(1, 10, u.getGuu_token()).blockingFirst().data.getNotifications().get(0).getApp_link();
        // The newest notification links to the second answer by its id.
        assertEquals("lily://answer?id=" + second, link);
        QuestionDetailActivity one = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra("applink", link)).setup().get();
        // Opened by link, the screen sets its adapter later and shows only that one answer.
        waitFor(() -> ((RecyclerView) one.findViewById(R.id.list)).getAdapter() != null && count(one) == 1);
        list = layout(one.findViewById(R.id.list));
        assertEquals("Trễ kinh", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.question_title));
        // Row 1 is the linked answer, not the first one given.
        assertEquals("Bác sĩ Bình", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.question_owner_name));
    }
}
