package guu.vn.lily.community;

import static guu.vn.lily.LilyTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.ui.notification.Notify;
import guu.vn.lily.ui.splash.SplashActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Test support: members posting through the app's own AuthLily calls, and screen helpers. */
final class Forum {
    private Forum() {
    }

    /** A signed-in member with a name (the last one made is the app's user). */
    static User member(String phone, String name) {
        User u = LilyTest.signIn(phone, "secret1");
        AuthLily.getService().userUpdate(u.getGuu_token(), name, null, null, null, null, null).blockingFirst();
        return u;
    }

    static String topic(User u, String category, String title, String text, String mediaId, String... poll) throws Exception {
        TopicAdd t = new TopicAdd();
        t.setAccess_token(u.getGuu_token());
        t.setCategory_seoname(category);
        t.setTitle(title);
        t.setDescription(text);
        t.setMedia_id(mediaId);
        if (poll.length > 0) t.setPoll_options(poll);
        return new JSONObject(AuthLily.getService().sendTopic(t).blockingFirst().string())
                .getJSONObject("data").getString("topic_id");
    }

    /** Uploads a small PNG through the app's own call, NSFW when nsfw is "1"; returns its media id. */
    static String media(User u, String nsfw) throws Exception {
        MediaType form = MediaType.parse("multipart/form-data");
        byte[] png = Files.readAllBytes(png(RuntimeEnvironment.getApplication().getCacheDir()).toPath());
        return AuthLily.getService().updateImage(RequestBody.create(form, u.getGuu_token()), RequestBody.create(form, nsfw),
                MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png)))
                .blockingFirst().data.getMedia_id();
    }

    static String comment(User u, String topicId, String text, String parentId) {
        return AuthLily.getService().sendComment(topicId, text, parentId, 0, null, u.getGuu_token())
                .blockingFirst().data.getComment_id();
    }

    /** "action app_link" of each of the member's notifications, newest first. */
    static List<String> told(User u) {
        List<String> list = new ArrayList<>();
        for (Notify n : AuthLily.getService().nofGetAll(1, 50, u.getGuu_token()).blockingFirst().data.getNotifications()) {
            list.add(n.getAction() + " " + n.getApp_link());
        }
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        return ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataCount();
    }

    /** Lays the list out as on a tall screen, so that its rows exist; returns it. */
    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 30000);
        return r;
    }

    /** A drag that comes to rest at the end of the list. */
    static void toBottom(RecyclerView r) throws Exception {
        layout(r);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(r, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(r, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Waits while the clock runs: Picasso hands finished images over 200 ms apart. */
    static void settle(LilyTest.Condition done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.met();
        });
    }

    static File png(File dir) throws Exception {
        File png = new File(dir, "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    /** The intent as the host hands it to a started screen: parcelled, so its extras are copies. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(Forum.class.getClassLoader());
        return copy;
    }

    /** Taps attach, picks a PNG in the chooser and crops it whole in the cropper stand-in. */
    static void attachImage(Activity host, View attach) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attach.performClick();
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(host.getCacheDir()))));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.cropImage();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The topic's page as the feed opens it, once its header shows. */
    static TopicDetailActivity detail(String topicId) {
        Intent intent = new Intent().putExtra("topicid", topicId).putExtra("topictitle", "");
        TopicDetailActivity d = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        waitFor(() -> layout(d.findViewById(R.id.list)).getChildCount() > 0
                && ((RecyclerView) d.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.topic_like) != null);
        return d;
    }

    /** Splash, then Main, then the community tab; Main's controller once its pages show. */
    static ActivityController<MainActivity> community() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        main.get().findViewById(R.id.tab_congdong).performClick();
        waitFor(() -> pager(main.get()) != null && pager(main.get()).getAdapter() != null);
        return main;
    }

    static ViewPager pager(Activity main) {
        return main.findViewById(R.id.community_viewpager);
    }

    /** The view `id` of the pager's page at position, once it exists. */
    static <V extends View> V page(Activity a, int pagerId, int position, int id) {
        ViewPager pager = a.findViewById(pagerId);
        pager.setCurrentItem(position);
        View[] v = new View[1];
        waitFor(() -> {
            Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            return (v[0] = f.getView() == null ? null : f.getView().findViewById(id)) != null;
        });
        @SuppressWarnings("unchecked") V view = (V) v[0];
        return view;
    }

    /** Waits until the community page at position lists these topic titles; returns its list. */
    static RecyclerView titles(MainActivity main, int position, String... titles) {
        RecyclerView list = layout(page(main, R.id.community_viewpager, position, R.id.list));
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < layout(list).getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.topic_content) != null) shown.add(text(row, R.id.topic_title));
            }
            return shown.equals(List.of(titles));
        });
        return list;
    }
}
