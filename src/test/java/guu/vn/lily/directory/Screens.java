package guu.vn.lily.directory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.ui.splash.SplashActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import lily.server.LilyServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;

/** Helpers of the directory, news, shop and web viewer tests. */
final class Screens {
    private Screens() {
    }

    /**
     * LilyTest.server(), started once no other test run on this machine holds its port (test
     * runs of other areas may share the machine).
     */
    static TestRule server() {
        ExternalResource portFree = new ExternalResource() {
            @Override
            protected void before() throws InterruptedException {
                long end = System.currentTimeMillis() + 300000;
                while (System.currentTimeMillis() < end) {
                    try (ServerSocket s = new ServerSocket()) {
                        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), LilyServer.DEFAULT_PORT));
                        return;
                    } catch (IOException busy) {
                        Thread.sleep(200);
                    }
                }
            }
        };
        return RuleChain.outerRule(portFree).around(LilyTest.server());
    }

    /** Signs a user in and starts the app from its launcher: Splash, then Main on its Health tab. */
    static MainActivity startMain() {
        LilyTest.signIn("0912000009", "secret9");
        Intent main = LilyTest.launch(SplashActivity.class, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        LilyTest.waitFor(() -> activity.findViewById(R.id.health_contacts) != null);
        return activity;
    }

    /** Scrolls a list to show this adapter position, laid out at once. */
    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(list.getMeasuredWidthAndState(), list.getMeasuredHeightAndState());
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The user's drag to the end of a list: scrolled there, then the finger lifts (idle). */
    static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        try {
            Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
