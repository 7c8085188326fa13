/*
 * Puts one diary for a signed-in member straight into the local database. The test then selects
 * the profile's diaries tab and waits until that tab's adapter holds exactly that one diary. After
 * laying out the list, it checks the row's note and its option chips in order. Finally it checks
 * that the row's edit button starts DiaryNewActivity with the diary as a Parcelable extra.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.ui.diary.option.DiaryOptionPreAdapter;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.profile.diaries.DiariesAdapter;
import guu.vn.lily.ui.profile.diaries.DiariesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The own profile's diaries tab lists the diaries kept on the device and opens one to edit. */
@RunWith(RobolectricTestRunner.class)
public class DiariesTabTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void diariesTabShowsTheNoteAndChosenOptionsAndOpensTheDiary() {
        Members.member("0912000001", "An");
        Diary diary = new Diary();
        // The diary takes the id of the user just stored, so it belongs to the profile being
        // shown.
        diary.setGuu_id(LilyApplication.getUser_2().getGuu_id());
        diary.setDate("2026-12-10");
        // Key "6" holds the note. The chip assertion below expects one option from key "1" and two
        // from key "2", in that order.
        diary.setJson_data("{\"6\":\"Đau bụng nhẹ\",\"1\":[2],\"2\":[1,3],\"phase\":0}");
        LilyApplication.getDatabaseManager().insertDiary(diary);

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(1).select();
        DiariesFragment tab = null;
        // The loop keeps the last DiariesFragment found; if there is none, tab stays null and the
        // next line fails.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiariesFragment) tab = (DiariesFragment) f;
        }
        RecyclerView list = tab.getView().findViewById(R.id.list);
        LilyTest.waitFor(() -> list.getAdapter() != null && ((DiariesAdapter) list.getAdapter()).getDataCount() == 1);
        // The row holder at position 0 exists only after the list is measured and laid out.
        RecyclerView.ViewHolder row = Members.layout(list).findViewHolderForAdapterPosition(0);
        assertEquals("Đau bụng nhẹ", ((TextView) row.itemView.findViewById(R.id.note)).getText().toString());
        RecyclerView chips = row.itemView.findViewById(R.id.recyclerview);
        StringBuilder options = new StringBuilder();
        for (DiaryOption o : ((DiaryOptionPreAdapter) chips.getAdapter()).getDatas()) options.append(o.getName()).append(';');
        assertEquals("Light;Happy;Sad;", options.toString());

        row.itemView.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(DiaryNewActivity.class.getName(), edit.getComponent().getClassName());
        // The diary travels under the "diary" key, and its date identifies the row that was
        // opened.
        assertEquals("2026-12-10", ((Diary) edit.getParcelableExtra("diary")).getDate());
    }
}
