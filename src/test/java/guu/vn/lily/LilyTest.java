package guu.vn.lily;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.UserResponse;

import java.util.ArrayList;
import java.util.List;

import lily.server.LilyServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: run an activity as the host does and wait for its background work. */
public final class LilyTest {
    private LilyTest() {
    }

    /** A rule that runs the backend stand-in on the port the settings name, fresh for each test. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() {
                LilyServer.stop();
                LilyServer.start(LilyServer.DEFAULT_PORT);
            }

            @Override
            protected void after() {
                LilyServer.stop();
            }
        };
    }

    /**
     * Registers and verifies an account on the stand-in through the app's own AuthLily calls, and
     * stores the user as the login screens do. Returns the stored user.
     */
    public static User signIn(String phone, String password) {
        try {
            String appId = LilyApplication.getAppContext().getString(R.string.app_id);
            AuthLily.getService().login("84", phone, password, appId).blockingFirst().close();
            UserResponse verified = AuthLily.getService()
                    .verify("84", phone, LilyServer.lastCode(phone), "test-device").blockingFirst();
            User user = verified.getData();
            LilyApplication.saveUser(user);
            return LilyApplication.refreshUser();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper and waits (up to 30 s, for a busy machine) for work on other threads until the condition holds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.met()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The row types an adapter has announced to its list, kept in step with each notification as
     * RecyclerView keeps its rows; agrees() tells whether they are still the adapter's own rows.
     */
    public static final class Announced extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        private final List<Integer> rows = new ArrayList<>();
        private boolean outOfRange;

        public Announced(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(this);
            onChanged();
        }

        private Integer type(int position) {
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : null;
        }

        private List<Integer> now() {
            List<Integer> now = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) now.add(type(i));
            return now;
        }

        public boolean agrees() {
            return !outOfRange && rows.equals(now());
        }

        @Override
        public void onChanged() {
            rows.clear();
            rows.addAll(now());
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            outOfRange |= start + count > rows.size();
            for (int i = start; i < Math.min(start + count, rows.size()); i++) rows.set(i, type(i));
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            outOfRange |= start > rows.size();
            for (int i = start; i < start + count && i <= rows.size(); i++) rows.add(i, type(i));
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            outOfRange |= start + count > rows.size();
            rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size())).clear();
        }
    }

    /** Starts the activity, waits for the next activity it starts, and returns that intent. */
    public static <A extends Activity> Intent launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        return next[0];
    }
}
