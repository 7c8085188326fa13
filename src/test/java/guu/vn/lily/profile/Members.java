package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test support: members who act through the app's own AuthLily calls, and list handling. */
final class Members {
    private Members() {
    }

    /** Signs a member in (stored as the app's user) and names her. */
    static User member(String phone, String name) {
        User u = LilyTest.signIn(phone, "secret1");
        User named = AuthLily.getService().userUpdate(u.getGuu_token(), name, null, null, null, null, null)
                .blockingFirst().getData();
        LilyApplication.saveUser(named);
        return LilyApplication.refreshUser();
    }

    static String topic(User u, String title) throws Exception {
        TopicAdd t = new TopicAdd();
        t.setAccess_token(u.getGuu_token());
        t.setCategory_seoname("chu-ky");
        t.setTitle(title);
        t.setDescription(title + "?");
        String body = AuthLily.getService().sendTopic(t).blockingFirst().string();
        return new JSONObject(body).getJSONObject("data").getString("topic_id");
    }

    static String comment(User u, String topicId, String text) {
        return AuthLily.getService().sendComment(topicId, text, null, 0, null, u.getGuu_token())
                .blockingFirst().data.getComment_id();
    }

    static void follow(User u, User other) {
        AuthLily.getService().follow(other.getGuu_id(), u.getGuu_token()).blockingFirst();
    }

    /** The app from its start with the stored user: Splash, then Main. */
    static MainActivity main() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Lays the list out as on a tall screen, so its rows exist. */
    static RecyclerView layout(View list) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    /** Ends a scroll at the bottom of the list, as a fling that stops there tells the list's listeners. */
    static void scrollToEnd(RecyclerView list) {
        layout(list);
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        for (RecyclerView.OnScrollListener l : listeners) {
            l.onScrolled(list, 0, 1);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** The text of every row that has a view with this id, in order. */
    static String texts(RecyclerView list, int id) {
        layout(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('\n');
        }
        return sb.toString();
    }
}
