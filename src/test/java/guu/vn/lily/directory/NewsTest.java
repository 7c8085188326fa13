/*
 * Robolectric tests of the news reader, one article, a writer's page and a category list, served
 * by the local server. The tests read lists through the adapter of the news page that is currently
 * visible. visibleList selects that page among the fragments the reader holds. openArticle builds
 * a fresh reader, taps a row of its home list and returns the article activity built from the
 * started intent. The same author line opens the writer's page for one article and the category
 * list for another.
 */
package guu.vn.lily.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.news.NewsActivity;
import guu.vn.lily.ui.news.category.CategoryListActivity;
import guu.vn.lily.ui.news.detail.NewDetailsActivity;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.myguu.MyGuuActivity;
import guu.vn.lily.ui.news.page.NewsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news reader, an article, one category's news and a writer's page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The rule waits for the server port to be free before starting the server, as in the other
     * directory tests.
     */
    @Rule
    public TestRule server = Screens.server();

    @Test
    public void newsButtonShowsCategoryTabsPagedHomeAndEachCategory() {
        MainActivity main = Screens.startMain();
        main.findViewById(R.id.health_news).performClick();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = news.findViewById(R.id.tabLayout);
        // The tabs come from the server, so the test waits until all four exist before reading
        // their titles.
        LilyTest.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals(Arrays.asList("Tin mới", "Sức khỏe", "Làm đẹp", "Mẹ và bé"), tabTitles(tabs));

        RecyclerView home = visibleList(news);
        LilyTest.waitFor(() -> data(home).getDataCount() == 10);
        assertEquals("Chu kỳ kinh nguyệt bao nhiêu ngày là bình thường?", titles(home).get(0));
        Screens.scrollToEnd(home);
        // The home list has 10 items on its first page and 12 after the drag to the end loads the
        // next page.
        LilyTest.waitFor(() -> data(home).getDataCount() == 12);

        tabs.getTabAt(2).select();
        // After tab index 2 is selected, the visible list must be a different list from home and
        // must hold that category's 3 items.
        LilyTest.waitFor(() -> visibleList(news) != home && data(visibleList(news)).getDataCount() == 3);
        assertEquals(Arrays.asList("Chăm sóc da mùa hanh khô", "Mặt nạ tự nhiên tại nhà", "Giữ dáng sau sinh"),
                titles(visibleList(news)));
    }

    @Test
    public void articleShowsBodyWriterSuggestionsAndShares() {
        LilyTest.signIn("0912000007", "secret7");
        NewDetailsActivity article = openArticle(1);
        assertEquals("Đau bụng kinh: khi nào cần đi khám", text(article, R.id.detail_title));
        assertEquals("BS. Nguyễn Thu Hà", text(article, R.id.author_name));
        WebView body = article.findViewById(R.id.detail_webview);
        // The body is loaded with loadDataWithBaseURL, so the check reads the HTML from the shadow
        // rather than from a URL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>Đau dữ dội, kéo dài hơn ba ngày cần đi khám.</p>"));
        RecyclerView suggested = article.findViewById(R.id.recyclerview);
        LilyTest.waitFor(() -> data(suggested).getDataCount() == 5);
        // The suggestions must not include the article that is open.
        assertTrue(!titles(suggested).contains("Đau bụng kinh: khi nào cần đi khám"));

        article.findViewById(R.id.detail_share_facebook).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // The share click starts a chooser that wraps the actual share intent in EXTRA_INTENT.
        // That inner intent carries the article's web link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:18080/web/app/news/n2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void writerAndCategoryLinesOpenTheirPages() {
        LilyTest.signIn("0912000007", "secret7");
        NewDetailsActivity article = openArticle(1);
        // On the article in row 1, author_layout opens the writer's page. On the article in row 0,
        // the same view opens a category list instead.
        article.findViewById(R.id.author_layout).performClick();
        MyGuuActivity writer = Robolectric.buildActivity(MyGuuActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        RecyclerView written = writer.findViewById(R.id.recyclerview);
        LilyTest.waitFor(() -> data(written).getDataCount() == 3);
        assertEquals(Arrays.asList("Đau bụng kinh: khi nào cần đi khám", "Chăm sóc da mùa hanh khô",
                "Dinh dưỡng ba tháng đầu thai kỳ"), titles(written));
        assertEquals("BS. Nguyễn Thu Hà", ((CollapsingToolbarLayout) writer.findViewById(R.id.collapsing)).getTitle());

        NewDetailsActivity other = openArticle(0);
        other.findViewById(R.id.author_layout).performClick();
        CategoryListActivity category = Robolectric.buildActivity(CategoryListActivity.class,
                shadowOf(other).getNextStartedActivity()).setup().get();
        RecyclerView list = category.findViewById(R.id.list);
        LilyTest.waitFor(() -> data(list).getDataCount() == 6);
        assertEquals("Sức khỏe", text(category, R.id.toolbar_title));
    }

    /** Opens the news reader and taps the article at this row of its home list. */
    private static NewDetailsActivity openArticle(int row) {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // visibleList is null until a news page has its view, so the test checks for null before
        // reading the count.
        LilyTest.waitFor(() -> visibleList(news) != null && data(visibleList(news)).getDataCount() == 10);
        visibleList(news).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        // This check ensures the tap started the article screen and not some other activity.
        assertEquals(NewDetailsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NewDetailsActivity.class, open).setup().get();
    }

    /** The list of the news page shown now. */
    private static RecyclerView visibleList(NewsActivity news) {
        // Only a NewsFragment that is user-visible and has a view counts as the visible page.
        // Other pages the reader keeps are skipped. The method returns null when no page matches.
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab with null text into "null" instead of throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static BaseRecyclerViewAdapter<News> data(RecyclerView list) {
        return (BaseRecyclerViewAdapter<News>) list.getAdapter();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Titles are returned in adapter order.
        for (News n : data(list).getDatas()) out.add(n.getTitle());
        return out;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
