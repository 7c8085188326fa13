package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: points earned in the forum, their history, the ranks and the levels page. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    static RecyclerView tab(RankDetailActivity screen, int position, int id) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        View[] view = new View[1];
        LilyTest.waitFor(() -> {
            Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
            view[0] = f.getView() == null ? null : f.getView().findViewById(id);
            return view[0] != null;
        });
        return view[0] instanceof RecyclerView ? (RecyclerView) view[0] : null;
    }

    @Test
    public void pointsShowInTheHistoryAndTheRanksFromTheStart() throws Exception {
        User b = Forum.member("0922000002", "Bình");
        Forum.topic(b, "tam-su", "Chào cả nhà", "Mình mới vào");
        User a = Forum.member("0922000001", "An");
        String id = Forum.topic(a, "chu-ky", "Hỏi về chu kỳ", "Bao lâu là đủ?");
        Forum.comment(a, id, "Thêm chút", null);
        AuthLily.getService().sendLike(id, b.getGuu_token()).blockingFirst();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                LilyTest.launch(SplashActivity.class, null)).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        RankDetailActivity screen = Robolectric.buildActivity(RankDetailActivity.class, intent).setup().get();
        assertEquals("8 " + screen.getString(R.string.point), text(screen.getWindow().getDecorView(), R.id.user_lvl));

        // History: today's section, newest first: the like received, the comment, the topic.
        RecyclerView history = tab(screen, 0, R.id.list);
        LilyTest.waitFor(() -> Forum.layout(history).getChildCount() >= 4);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(history.getChildAt(0), R.id.section_text));
        assertEquals("+1", text(history.getChildAt(1), R.id.history_point));
        assertEquals("+2", text(history.getChildAt(2), R.id.history_point));
        assertEquals("+5", text(history.getChildAt(3), R.id.history_point));
        assertTrue(text(history.getChildAt(3), R.id.history_user_name).contains("Hỏi về chu kỳ"));

        // Ranks: all time first, then the last 7 days with the points earned in them.
        RecyclerView ranks = tab(screen, 1, R.id.recyclerview);
        LilyTest.waitFor(() -> Forum.layout(ranks).getChildCount() == 2);
        assertEquals("An", text(ranks.getChildAt(0), R.id.rank_user_name));
        assertEquals("Tổng điểm: 8", text(ranks.getChildAt(0), R.id.rank_user_point));
        assertEquals("Bình", text(ranks.getChildAt(1), R.id.rank_user_name));
        screen.findViewById(R.id.radio7).performClick();
        LilyTest.waitFor(() -> Forum.layout(ranks).getChildCount() == 2
                && ranks.getChildAt(1).findViewById(R.id.rank_total_point) != null);
        assertEquals("+8", text(ranks.getChildAt(0), R.id.rank_user_point));
        assertEquals("+5", text(ranks.getChildAt(1), R.id.rank_user_point));

        tab(screen, 2, R.id.webView);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/web/app/level.html", shadowOf(web).getLastLoadedUrl());
    }
}
