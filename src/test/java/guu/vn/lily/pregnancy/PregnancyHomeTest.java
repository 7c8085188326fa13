/*
 * Checks the pregnancy home that tab 0 shows for a user in pregnancy mode. Helpers sign a user in
 * and set the due date so that today is a chosen day of the 280; setDay can be called again to
 * move the day. The first test starts from the splash, which downloads week files for both
 * languages. It then checks the week texts against the downloaded file, the mood and sex charts
 * built from a stored diary, the quotes, the banners and the webview summary. The second test
 * skips the splash, so the texts come from the bundled asset, and it drives onRefresh through days
 * that show the week range clamped.
 */
package guu.vn.lily.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.chart.LineChartView;
import guu.vn.lily.chart.PieChartView;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.SeekBarRangedView;
import guu.vn.lily.retrofit.ApiLily;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.pregnancy.health.PregnancyFragment;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.ui.webview.WebviewActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pregnancy home: tab 0 for a user in pregnancy mode, its week from due_date and the week JSON. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyHomeTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    /** Signs in, sets pregnancy mode with the due date that makes today day `day`, stores the user. */
    static User pregnantOnDay(String phone, int day) {
        User user = LilyTest.signIn(phone, "secret1");
        setDay(user, day);
        return user;
    }

    /**
     * The due date is today + (280 - day), so day 100 gives a due date 180 days ahead. A day past
     * 280 puts it in the past, and a negative day puts it more than 280 days ahead. The user with
     * its new pregnancy data is stored for the screens to read.
     */
    static void setDay(User user, int day) {
        String due = LocalDate.now().plusDays(280 - day).toString();
        user.setPregnancy(AuthLily.getService().pregnancyUpdate(1, due, null, user.getGuu_token()).blockingFirst().data);
        LilyApplication.saveUser(user);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The week entries sit under "data" and are keyed by the week number as a string, e.g. "15".
     */
    static JSONObject week(String json, int week) throws Exception {
        return new JSONObject(json).getJSONObject("data").getJSONObject(String.valueOf(week));
    }

    @Test
    public void fromStartShowsTheDownloadedWeekChartsQuotesBannerAndOpensTheSummary() throws Exception {
        User user = pregnantOnDay("0911000001", 100);
        // The diary JSON is Base64-encoded with NO_WRAP, so it carries no line breaks. Per the
        // chart checks below, key "2" holds mood choices 1 and 2, and key "3" holds one sex
        // answer.
        String diary = Base64.encodeToString("{\"2\":[1,2],\"3\":[1]}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The response body is closed because its content is not needed.
        AuthLily.getService().diaryupdate(user.getGuu_token(), LocalDate.now().toString(), diary, null, null).blockingFirst().close();

        Context app = RuntimeEnvironment.getApplication();
        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This is the file for the current language, which is read later for the expected week
        // texts.
        File file = app.getFileStreamPath("pregnant_week_" + LocaleHelper.getLanguage(app) + ".json");
        // The wait needs the files of both languages to exist.
        LilyTest.waitFor(() -> app.getFileStreamPath("pregnant_week_vi.json").exists()
                && app.getFileStreamPath("pregnant_week_en.json").exists());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The summary, the week text and the quote adapter all appear only after their loads
        // finish, so the test waits for all three.
        LilyTest.waitFor(() -> main.findViewById(R.id.text_current_week) != null
                && text(main, R.id.pregnancy_summary).length() > 0
                && ((ViewPager) main.findViewById(R.id.quote_viewpager)).getAdapter() != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PregnancyFragment);

        // Day 100 is week 15 (100 = 14 * 7 + 2); the texts come from the file the splash downloaded.
        JSONObject week15 = week(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), 15);
        assertEquals(main.getString(R.string.pregnancy_week, 15), text(main, R.id.text_current_week));
        assertEquals(main.getString(R.string.pregnancy_day_num, 100), text(main, R.id.text_current_days));
        assertEquals(week15.getString("summary"), text(main, R.id.pregnancy_summary));
        assertTrue(text(main, R.id.pregnancy_height).endsWith(week15.getString("height") + "cm"));
        // 280 - 100 = 180 days are left, which the progress text must mention.
        assertTrue(text(main, R.id.pregnancy_progress_text).contains("180"));
        // The ranged bar's selected maximum is the current day, 100.
        assertEquals(100, ((SeekBarRangedView) main.findViewById(R.id.progress)).getSelectedMaxValue());

        // Charts from the diary: mood mean of choices 1 and 2 (5 and 4), one sex answer.
        LineChartView mood = main.findViewById(R.id.mood_chart);
        assertEquals(1, mood.getData().length);
        // The mean of 5 and 4 is 4.5, compared within a float tolerance.
        assertEquals(4.5f, mood.getData()[0].y, 0.001f);
        PieChartView sex = main.findViewById(R.id.sex_chart);
        assertEquals(1, sex.getSliceCount());
        assertEquals("Có bảo vệ", sex.getSliceName(0));
        // The quote pager has one page per quote, counted against a fresh call to the same quote
        // service.
        assertEquals(ApiLily.getServiceShort().getQuoteRandom().blockingFirst().data.size(),
                ((ViewPager) main.findViewById(R.id.quote_viewpager)).getAdapter().getCount());
        // The banners load separately from the rest of the page, so the test waits for their
        // adapter before counting its two pages.
        LilyTest.waitFor(() -> ((ViewPager) main.findViewById(R.id.banner_viewpager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.banner_viewpager)).getAdapter().getCount());

        main.findViewById(R.id.pregnancy_summary).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getString(R.string.pregnancy_week, 15), web.getStringExtra("webtitle"));
        assertEquals(week15.getString("body"), web.getStringExtra("webbody"));
    }

    @Test
    public void withoutDownloadedFilesTheWeekComesFromTheAssetAndIsClampedTo1To40() throws Exception {
        User user = pregnantOnDay("0911000002", 200);
        // No splash runs, so no week files are downloaded and the texts must match the bundled
        // pregnancy_week.json asset.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LilyTest.waitFor(() -> main.findViewById(R.id.pregnancy_summary) != null
                && text(main, R.id.pregnancy_summary).length() > 0);
        String asset;
        try (InputStream in = main.getAssets().open("pregnancy_week.json")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            asset = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Day 200 is week 29 (200 = 28 * 7 + 4).
        assertEquals(main.getString(R.string.pregnancy_week, 29), text(main, R.id.text_current_week));
        assertEquals(week(asset, 29).getString("summary"), text(main, R.id.pregnancy_summary));

        PregnancyFragment fragment = (PregnancyFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Each pair is {day, expected week}. The pairs fit week = (day - 1) / 7 + 1: 14 gives 2
        // and 15 gives 3. Day 300 would give 43 and is clamped to 40, and day -5 is clamped to
        // week 1.
        int[][] dayToWeek = {{14, 2}, {15, 3}, {300, 40}, {-5, 1}};
        for (int[] c : dayToWeek) {
            setDay(user, c[0]);
            // onRefresh makes the fragment read the stored user again. The result is waited for
            // rather than read at once.
            fragment.onRefresh();
            LilyTest.waitFor(() -> text(main, R.id.text_current_week).equals(main.getString(R.string.pregnancy_week, c[1])));
            assertEquals(week(asset, c[1]).getString("summary"), text(main, R.id.pregnancy_summary));
            // Days below 1 count as day 1; past the due date the days left go negative.
            assertEquals(main.getString(R.string.pregnancy_day_num, Math.max(c[0], 1)), text(main, R.id.text_current_days));
            // The days left are 280 - max(day, 1), so day 300 gives -20 and day -5 gives 279. The
            // spaces around the number keep it from matching inside a longer one.
            assertTrue(text(main, R.id.pregnancy_progress_text).contains(" " + (280 - Math.max(c[0], 1)) + " "));
        }
    }
}
