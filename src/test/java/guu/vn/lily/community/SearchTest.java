package guu.vn.lily.community;

import static guu.vn.lily.community.Forum.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.search.TopicSearchActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: searching topics, page by page, and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    static SearchView searchView(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView s = searchView(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void searchIgnoresAccentsPagesWithoutRepeatsAndOpensTheTopic() throws Exception {
        User b = Forum.member("0914000002", "Bình");
        String last = null;
        for (int i = 1; i <= 12; i++) last = Forum.topic(b, "tam-su", "Đau bụng kỳ " + i, "Có sao không?");
        Forum.topic(b, "tam-su", "Chuyện khác", "Không liên quan");
        Forum.member("0914000001", "An");

        TopicSearchActivity screen = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        LilyTest.waitFor(() -> searchView(screen.findViewById(R.id.toolbar)) != null);
        searchView(screen.findViewById(R.id.toolbar)).setQuery("dau bung", true);
        RecyclerView list = screen.findViewById(R.id.list);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(10, ((guu.vn.lily.base.recycler.BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataCount());

        // The end of the first page loads page 2: the last two, none twice.
        Forum.toBottom(list);
        LilyTest.waitFor(() -> ((guu.vn.lily.base.recycler.BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataCount() == 12);
        Forum.layout(list);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) titles.add(text(list.getChildAt(i), R.id.topic_title));
        assertEquals(12, titles.size());
        assertEquals("Đau bụng kỳ 12", text(list.getChildAt(0), R.id.topic_title));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last, detail.getStringExtra("topicid"));
        assertEquals("Đau bụng kỳ 12", detail.getStringExtra("topictitle"));
    }
}
