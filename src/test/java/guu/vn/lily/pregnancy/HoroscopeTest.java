/*
 * Checks the daily horoscope from the pregnancy home. A pregnant user with a birthday sees the
 * sign on the home card and opens HoroscopeActiviy, whose rows are compared one by one with the
 * daily reading fetched straight from the service. Picking another sign in the header's dialog
 * reloads the same list for that sign. Without a birthday, the card shows the empty-birthday text
 * and its dialog opens the profile. A table test pins the sign boundaries of
 * Horoscope.getHoroscopeFromDate. Rows are read through PregnancyHandbookTest.row, which scrolls
 * and drains the looper first.
 */
package guu.vn.lily.pregnancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.ProperRatingBar;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.horoscope.Horoscope;
import guu.vn.lily.ui.horoscope.HoroscopeActiviy;
import guu.vn.lily.ui.news.category.CategoryListActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily horoscope: the birthday's sign, another sign from the picker, and no birthday. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Built without an intent, so the screen shows whatever user the test stored just before. The
     * wait needs both the horoscope card and a loaded language config before the tests read the
     * card text.
     */
    static MainActivity pregnancyHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LilyTest.waitFor(() -> main.findViewById(R.id.health_horoscope) != null && LilyApplication.getLangconfig() != null);
        return main;
    }

    /** The rows show the server's reading of this sign: texts, and scores as stars (80% = 4). */
    static void assertShows(RecyclerView list, String sign, String token) throws Exception {
        // The response body's "data" field holds a JSON string, not an object, so it is parsed a
        // second time. Its keys are the Vietnamese row titles used in the table below.
        JSONObject reading = new JSONObject(new JSONObject(AuthLily.getService().horoscopeDaily(sign, token)
                .blockingFirst().string()).getString("data"));
        // Each entry is a row's title key and, for the first four rows only, the key of its
        // percentage score. The last four rows carry text and no stars.
        String[][] rows = {{"Thể chất", "Chỉ số thể chất"}, {"Tình cảm", "Chỉ số tình cảm"},
                {"Sự nghiệp", "Chỉ số sự nghiệp"}, {"Tâm trạng", "Chỉ số tâm trạng"},
                {"Màu may mắn"}, {"Số may mắn"}, {"Cung hợp cạ"}, {"Đàm phán thành công"}};
        for (int i = 0; i < rows.length; i++) {
            // Position 0 is the header, so reading row i sits at adapter position i + 1.
            android.view.View row = PregnancyHandbookTest.row(list, i + 1).itemView;
            assertEquals(rows[i][0] + ": ", ((TextView) row.findViewById(R.id.horoscope_item_title)).getText().toString());
            assertEquals(reading.getString(rows[i][0]), ((TextView) row.findViewById(R.id.horoscope_item_content)).getText().toString());
            if (rows[i].length > 1) {
                // A score such as "80%" becomes 80 * 5 / 100 = 4 stars. Integer division drops the
                // fraction, so "65%" gives 3.
                int stars = Integer.parseInt(reading.getString(rows[i][1]).replace("%", "")) * 5 / 100;
                assertEquals(stars, ((ProperRatingBar) row.findViewById(R.id.horoscope_item_ratingBar)).getRating());
            }
        }
    }

    static String header(RecyclerView list) {
        return ((TextView) PregnancyHandbookTest.row(list, 0).itemView.findViewById(R.id.horoscope_header_text)).getText().toString();
    }

    @Test
    public void birthdaySignThenAPickedSignShowTheirDailyReading() throws Exception {
        // Day 120 puts the user in pregnancy mode, so the main screen opens on the pregnancy home
        // that holds the horoscope card. The birthday is then set on the server, and the returned
        // user is stored for pregnancyHome to read.
        User user = PregnancyHomeTest.pregnantOnDay("0911000021", 120);
        LilyApplication.saveUser(AuthLily.getService().userUpdate(user.getGuu_token(), null, null, "1990-03-25",
                null, null, null).blockingFirst().getData());
        MainActivity main = pregnancyHome();
        // Only the start is checked because the card text can continue after the sign name.
        assertTrue(((TextView) main.findViewById(R.id.health_horoscope_text)).getText().toString().startsWith("Aries"));
        main.findViewById(R.id.health_horoscope).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HoroscopeActiviy.class.getName(), next.getComponent().getClassName());

        // The wait also needs non-empty content in row 1, which appears only once the reading has
        // arrived. The header alone is not enough.
        HoroscopeActiviy horoscope = Robolectric.buildActivity(HoroscopeActiviy.class, next).setup().get();
        RecyclerView list = horoscope.findViewById(R.id.list);
        // 25 March is Aries.
        LilyTest.waitFor(() -> "Aries".equals(header(list)) && ((TextView) PregnancyHandbookTest.row(list, 1)
                .itemView.findViewById(R.id.horoscope_item_content)).length() > 0);
        // "bach-duong" is the sign key this test pairs with Aries when it asks the service for the
        // reading.
        assertShows(list, "bach-duong", user.getGuu_token());

        // The picker: the fifth tile is Leo.
        PregnancyHandbookTest.row(list, 0).itemView.findViewById(R.id.horoscope_header_other).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView signs = picker.findViewById(R.id.list);
        // Horoscope's sign constants count from 1 while adapter positions count from 0, hence the
        // minus one.
        PregnancyHandbookTest.row(signs, Horoscope.Leo - 1).itemView.performClick();
        // Choosing a tile dismisses the picker before the list reloads for the new sign.
        assertFalse(picker.isShowing());
        LilyTest.waitFor(() -> "Leo".equals(header(list)));
        assertShows(list, "su-tu", user.getGuu_token());

        // The header's news button leaves the horoscope for the news category list.
        PregnancyHandbookTest.row(list, 0).itemView.findViewById(R.id.horoscope_header_news).performClick();
        next = shadowOf(horoscope).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutBirthdayTheHomeAsksForItAndOffersTheProfile() {
        // Only the pregnancy data is set here, so the stored user has no birthday.
        PregnancyHomeTest.pregnantOnDay("0911000022", 120);
        MainActivity main = pregnancyHome();
        assertEquals(main.getString(R.string.horscope_birthday_empty),
                ((TextView) main.findViewById(R.id.health_horoscope_text)).getText().toString());
        main.findViewById(R.id.health_horoscope).performClick();
        // With no birthday, clicking the card opens a dialog instead of the horoscope screen. The
        // looper is idled after the positive button so the profile start is recorded before it is
        // read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserProfileActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signFollowsTheDayAcrossMonthEdges() {
        // Each case is {month, day, expected sign}, and the pairs straddle a boundary: 3/19 is
        // Pisces but 3/20 is Aries, and 12/21 is Sagittarius but 12/22 is Capricorn. Capricorn
        // also runs across the year's end to 1/19.
        int[][] cases = {{3, 19, Horoscope.Pisces}, {3, 20, Horoscope.Aries}, {4, 19, Horoscope.Aries},
                {4, 20, Horoscope.Taurus}, {12, 21, Horoscope.Sagittarius}, {12, 22, Horoscope.Capricorn},
                {1, 19, Horoscope.Capricorn}, {1, 20, Horoscope.Aquarius}, {2, 18, Horoscope.Pisces}};
        for (int[] c : cases) {
            // The "month/day" message names the failing case.
            assertEquals(c[0] + "/" + c[1], c[2], Horoscope.getHoroscopeFromDate(c[0], c[1]));
        }
    }
}
