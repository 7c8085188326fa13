/*
 * Checks the health home tab from a cold start against the test server. The user gets a birth
 * date, three periods 28 days apart with the last starting yesterday, and a diary from two days
 * ago; the main screen is then opened through the splash screen. After the tips and banner load,
 * the test compares the period day, the first tip, the charts, the quotes and the banner with the
 * seeded data. It clicks each home button and checks the screen it starts, then the toolbar's
 * image button, then shares a quote through the Facebook SDK's dialog and delivers its result.
 */
package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.AppCall;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.chart.LineChartView;
import guu.vn.lily.chart.PieChartView;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.calendar.edit.CalendarActivity;
import guu.vn.lily.ui.calendar.edit.CalendarEditActivity;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.contacts.page.ContactActivity;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.health.entries.Tips;
import guu.vn.lily.ui.horoscope.HoroscopeActiviy;
import guu.vn.lily.ui.news.NewsActivity;
import guu.vn.lily.ui.question.QuestionActivity;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The health home (tab 0 when not pregnant): today's cycle state, its tips, charts, quotes, banner and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HealthHomeTest {

    /**
     * Rule from LilyTest around the test; every seeded record goes through AuthLily to it.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fromStartShowsTodaysPeriodDayTipsChartsQuotesBannerAndOpensItsScreens() throws Exception {
        User user = LilyTest.signIn("0912000001", "secret1");
        // The profile returned by the update is saved locally, so the app starts with the birth
        // date set.
        LilyApplication.saveUser(AuthLily.getService().userUpdate(user.getGuu_token(), null, null, "1990-03-21",
                null, null, null).blockingFirst().getData());
        // Starts 57, 29 and 1 days ago give gaps of 28 days, and the last period started
        // yesterday.
        Cycle.periods(user, 5, 57, 29, 1);
        Cycle.diary(user, LocalDate.now().minusDays(2), "{\"2\":[1,2],\"3\":[1],\"6\":\"ok\"}");

        MainActivity main = Cycle.main().get();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Tab 0 of the main screen holds the HealthFragment when the user is not pregnant.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HealthFragment);
        // Tips and banner arrive asynchronously, so checks wait for both.
        LilyTest.waitFor(() -> home.findViewById(R.id.health_tips).getVisibility() == View.VISIBLE
                && ((ViewPager) home.findViewById(R.id.banner_viewpager)).getAdapter() != null);

        // The last period started yesterday: day 2 of it, and the tips of the "period" phase.
        assertTrue(text(home, R.id.health_period_kykinh), text(home, R.id.health_period_kykinh).contains("2"));
        // The expected tip comes from the same service call for the "period" phase, and only the
        // first tip is compared.
        Tips tip = AuthLily.getService().periodTips(user.getGuu_token(), "period").blockingFirst().data.get(0);
        assertEquals(tip.getTitle(), text(home, R.id.tips_title));
        // Charts from the diary: mood mean of choices 1 and 2 (5 and 4), one sex answer.
        assertEquals(4.5f, ((LineChartView) home.findViewById(R.id.mood_chart)).getData()[0].y, 0.001f);
        assertEquals(1, ((PieChartView) home.findViewById(R.id.sex_chart)).getSliceCount());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.quote_viewpager)).getAdapter().getCount());
        // Quote and banner page counts come from the server's data.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.banner_viewpager)).getAdapter().getCount());

        // buttons and opens are parallel arrays, so buttons[i] must start opens[i] and their
        // orders must match.
        int[] buttons = {R.id.health_calendar, R.id.add_period, R.id.health_diary_add, R.id.question,
                R.id.health_news, R.id.health_contacts, R.id.health_horoscope, R.id.toolbar_point};
        Class<?>[] opens = {CalendarActivity.class, CalendarEditActivity.class, DiaryNewActivity.class,
                QuestionActivity.class, NewsActivity.class, ContactActivity.class, HoroscopeActiviy.class, ChargeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            home.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // A click that starts nothing yields null, and the assertion then names the expected
            // screen.
            assertEquals(opens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Each ImageButton child of the toolbar is clicked; at least one of them must start
        // RankDetailActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(RankDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Sharing a quote goes through Facebook's dialog; its answer reaches the share call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        home.findViewById(R.id.quote_share_facebook).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // Sharing starts FacebookActivity and leaves a pending AppCall.
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(AppCall.getCurrentPendingCall());
        // Delivering RESULT_OK with the share intent completes the pending call, which clears it.
        shadowOf(main).receiveResult(share, Activity.RESULT_OK, share);
        assertNull(AppCall.getCurrentPendingCall());
    }
}
