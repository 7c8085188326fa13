package guu.vn.lily.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import guu.vn.lily.LilyTest;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.ui.notification.Notify;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Test support: members and their posts through the app's own AuthLily calls, and list helpers. */
final class Forum {
    private Forum() {
    }

    /** A signed-in member (the last one made is the app's user) with a name on the server. */
    static User member(String phone, String name) {
        User u = LilyTest.signIn(phone, "secret1");
        AuthLily.getService().userUpdate(u.getGuu_token(), name, null, null, null, null, null).blockingFirst();
        return u;
    }

    static String topic(User u, String category, String title, String text, String... poll) throws Exception {
        TopicAdd t = new TopicAdd();
        t.setAccess_token(u.getGuu_token());
        t.setCategory_seoname(category);
        t.setTitle(title);
        t.setDescription(text);
        if (poll.length > 0) t.setPoll_options(poll);
        String body = AuthLily.getService().sendTopic(t).blockingFirst().string();
        return new JSONObject(body).getJSONObject("data").getString("topic_id");
    }

    static String comment(User u, String topicId, String text, String parentId) {
        return AuthLily.getService().sendComment(topicId, text, parentId, 0, null, u.getGuu_token())
                .blockingFirst().data.getComment_id();
    }

    /** "action app_link" of each of the member's notifications, newest first. */
    static List<String> notifications(User u) {
        List<String> list = new ArrayList<>();
        for (Notify n : AuthLily.getService().nofGetAll(1, 50, u.getGuu_token()).blockingFirst().data.getNotifications()) {
            list.add(n.getAction() + " " + n.getApp_link());
        }
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the list out as on a tall screen, so that its rows exist; returns it. */
    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 30000);
        return r;
    }

    /** A drag that comes to rest at the end of the list, as a user scrolling to the bottom. */
    static void toBottom(RecyclerView r) throws Exception {
        layout(r);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(r, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(r, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps attach, picks a 40x30 PNG in the chooser and crops it whole in the cropper stand-in. */
    static void attachImage(Activity host, View attach) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attach.performClick();
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, pick.requestCode);
        File png = new File(host.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.cropImage();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
