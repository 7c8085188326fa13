/*
 * Walks the pregnancy handbook from the pregnancy home. The calendar card opens the antenatal
 * checkup list, and add_period opens the guides. A guide opens a paged article list whose second
 * page loads on scrolling, and an article opens the webview with its title and body. A second test
 * builds the checkup list under each language and checks rows read from that language's file. row
 * and rowText are shared with HoroscopeTest.
 */
package guu.vn.lily.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.ui.pregnancy.guide.PregnancyGuideActivity;
import guu.vn.lily.ui.pregnancy.news.PregNewAdapter;
import guu.vn.lily.ui.pregnancy.news.PregNewsActivity;
import guu.vn.lily.ui.pregnancy.test.PregnancyTestListActivity;
import guu.vn.lily.ui.webview.WebviewActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pregnancy handbook (guides, paged articles, an article) and the antenatal checkup list. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyHandbookTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not bound. Scrolling
     * there and draining the main looper first lets the list bind the row before it is returned.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void guidesOpenPagedArticlesThatOpenInTheWebview() {
        PregnancyHomeTest.pregnantOnDay("0911000011", 60);
        // Built without an intent, so it opens on the stored user's pregnancy home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored config, the main screen sets the device language ("en") on the server.
        LilyTest.waitFor(() -> main.findViewById(R.id.add_period) != null && LilyApplication.getLangconfig() != null);
        // The calendar card starts the antenatal checkup list; the test only checks which activity
        // was started.
        main.findViewById(R.id.health_calendar).performClick();
        assertEquals(PregnancyTestListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        main.findViewById(R.id.add_period).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PregnancyGuideActivity.class.getName(), next.getComponent().getClassName());

        PregnancyGuideActivity guides = Robolectric.buildActivity(PregnancyGuideActivity.class, next).setup().get();
        RecyclerView guideList = guides.findViewById(R.id.list);
        // The guide list holds six entries, and position 2 is the "Pregnancy" guide whose articles
        // follow.
        LilyTest.waitFor(() -> guideList.getAdapter().getItemCount() == 6);
        assertEquals("Pregnancy", rowText(guideList, 2, R.id.guide_title));
        row(guideList, 2).itemView.performClick();
        next = shadowOf(guides).getNextStartedActivity();
        assertEquals(PregNewsActivity.class.getName(), next.getComponent().getClassName());

        // 12 articles: page 1 holds 10 and a loading footer; reaching the bottom loads page 2.
        PregNewsActivity news = Robolectric.buildActivity(PregNewsActivity.class, next).setup().get();
        RecyclerView list = news.findViewById(R.id.list);
        PregNewAdapter adapter = (PregNewAdapter) list.getAdapter();
        // A LOADING footer while exactly 10 rows are shown tells the adapter that more pages
        // remain.
        LilyTest.waitFor(() -> adapter.getDataCount() == 10);
        assertEquals(BaseRecyclerViewAdapter.LOADING, adapter.getFooterState());
        assertEquals("Dấu hiệu có thai sớm", rowText(list, 0, R.id.pregnancy_new_title));
        // Scrolling to the last item, the footer, is what asks for page 2. idleFor lets the smooth
        // scroll run its frames for 3 seconds of looper time.
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LilyTest.waitFor(() -> adapter.getDataCount() == 12);
        // With all 12 of 12 loaded, the footer becomes NONE and no further page is asked for.
        assertEquals(BaseRecyclerViewAdapter.NONE, adapter.getFooterState());
        assertEquals("Dấu hiệu chuyển dạ", rowText(list, 11, R.id.pregnancy_new_title));

        row(list, 11).itemView.performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The article reaches the webview as two extras: "webtitle" carries the title and
        // "webbody" the HTML body.
        assertEquals("Dấu hiệu chuyển dạ", web.getStringExtra("webtitle"));
        assertEquals("<p>Cơn gò đều, đau tăng dần, ra nhớt hồng hoặc vỡ ối.</p>", web.getStringExtra("webbody"));
    }

    @Test
    public void checkupListReadsTheFileOfTheCurrentLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // Each pair is a language code and the text the checkup list must show in row 1 under that
        // language.
        String[][] expected = {{"en", "Confirm the pregnancy with an ultrasound"}, {"vi", "Siêu âm xác định thai"}};
        for (String[] lang : expected) {
            // The locale is set before the activity is built so that it reads the file of that
            // language.
            LocaleHelper.setLocale(app, lang[0]);
            PregnancyTestListActivity checkups = Robolectric.buildActivity(PregnancyTestListActivity.class).setup().get();
            RecyclerView list = checkups.findViewById(R.id.list);
            // Row 0 is the week-8 heading, and row 1 is the first checkup under it.
            assertEquals(checkups.getString(R.string.pregnancy_week, 8), rowText(list, 0, R.id.text));
            assertEquals(lang[1], rowText(list, 1, R.id.text));
            // The week-40 heading is third from last, so two rows follow it.
            assertEquals(checkups.getString(R.string.pregnancy_week, 40), rowText(list, list.getAdapter().getItemCount() - 3, R.id.text));
        }
    }
}
