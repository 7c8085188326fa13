package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.category.Category;
import guu.vn.lily.ui.communities.category.CategoryActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.search.TopicSearchActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the community tab's feed, from the app's start, and following categories. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    /** Splash, then Main, then the community tab; returns Main's controller once its pages show. */
    static ActivityController<MainActivity> community() {
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        main.get().findViewById(R.id.tab_congdong).performClick();
        LilyTest.waitFor(() -> pager(main.get()) != null && pager(main.get()).getAdapter() != null);
        return main;
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.community_viewpager);
    }

    /** The list of the pager's page at position, once its view exists, laid out. */
    static RecyclerView page(MainActivity main, int position) {
        ViewPager pager = pager(main);
        pager.setCurrentItem(position);
        RecyclerView[] list = new RecyclerView[1];
        LilyTest.waitFor(() -> {
            Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            list[0] = f.getView() == null ? null : f.getView().findViewById(R.id.list);
            return list[0] != null;
        });
        return Forum.layout(list[0]);
    }

    /** Waits until the topic page at position shows these titles, in this order; returns its list. */
    static RecyclerView assertTitles(MainActivity main, int position, String... titles) {
        RecyclerView list = page(main, position);
        LilyTest.waitFor(() -> titles(Forum.layout(list)).equals(List.of(titles)));
        return list;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.topic_content) != null) titles.add(text(list.getChildAt(i), R.id.topic_title));
        }
        return titles;
    }

    @Test
    public void homeShowsFollowedCategoriesAndRanksAndOpensTopicsAndMembers() throws Exception {
        User b = Forum.member("0912000002", "Bình");
        String t1 = Forum.topic(b, "chu-ky", "Chu kỳ 35 ngày", "Có bình thường không?");
        Forum.topic(b, "lam-dep", "Kem dưỡng", "Loại nào tốt?");
        Forum.member("0912000001", "An");
        MainActivity main = community().get();

        // Home, the four categories, then the list of categories.
        assertEquals(6, pager(main).getAdapter().getCount());
        assertEquals("Làm đẹp", pager(main).getAdapter().getPageTitle(3));
        assertEquals("Categories", pager(main).getAdapter().getPageTitle(5));
        // Rows: this week's ranks, the "add" row, then the topics of the followed categories.
        RecyclerView home = assertTitles(main, 0, "Chu kỳ 35 ngày");
        RecyclerView members = Forum.layout(home.getChildAt(0).findViewById(R.id.recyclerview));
        assertEquals("Bình", text(members.getChildAt(0), R.id.topic_owner_name));
        members.getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.getGuu_id(), ((User) profile.getParcelableExtra("user")).getGuu_id());

        home.getChildAt(2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(t1, detail.getStringExtra("topicid"));

        assertTitles(main, 3, "Kem dưỡng");
        main.findViewById(R.id.community_search).performClick();
        assertEquals(TopicSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingOrLeavingACategoryChangesTheHomeFeed() throws Exception {
        User b = Forum.member("0912000002", "Bình");
        Forum.topic(b, "chu-ky", "Chu kỳ 35 ngày", "Có bình thường không?");
        Forum.topic(b, "lam-dep", "Kem dưỡng", "Loại nào tốt?");
        User a = Forum.member("0912000001", "An");
        ActivityController<MainActivity> controller = community();
        MainActivity main = controller.get();
        assertTitles(main, 0, "Chu kỳ 35 ngày");

        // Join "Làm đẹp" on the categories page: the home feed is cleared and loads it again.
        RecyclerView cats = page(main, 5);
        LilyTest.waitFor(() -> Forum.layout(cats).getChildCount() == 4);
        View beauty = cats.getChildAt(2);
        assertEquals("Làm đẹp", text(beauty, R.id.cate_title));
        assertEquals("1 topic", text(beauty, R.id.cate_description));
        assertEquals("Join", text(beauty, R.id.cate_join_leave));
        beauty.findViewById(R.id.cate_join_leave).performClick();
        LilyTest.waitFor(() -> text(Forum.layout(cats).getChildAt(2), R.id.cate_join_leave).equals("Leave"));
        assertTitles(main, 0, "Kem dưỡng", "Chu kỳ 35 ngày");

        // Leave "Chu kỳ" on the categories screen of the toolbar button; back on the feed it is gone.
        main.findViewById(R.id.community_categories).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        LilyTest.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount() >= 4);
        RecyclerView list = Forum.layout(screen.findViewById(R.id.list));
        assertEquals("Leave", text(list.getChildAt(0), R.id.cate_join_leave));
        list.getChildAt(0).findViewById(R.id.cate_join_leave).performClick();
        LilyTest.waitFor(() -> text(Forum.layout(list).getChildAt(0), R.id.cate_join_leave).equals("Join"));
        List<String> followed = new ArrayList<>();
        for (Category c : AuthLily.getService().getUserCat(a.getGuu_token()).blockingFirst().data) followed.add(c.getSeoname());
        assertEquals(List.of("mang-thai", "lam-dep"), followed);
        controller.restart().start().resume();
        assertTitles(main, 0, "Kem dưỡng");
    }
}
