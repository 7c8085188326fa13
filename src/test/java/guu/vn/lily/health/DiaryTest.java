/*
 * Exercises the diary screen end to end, checking the test server's copy and the SQLite row after
 * each save. open builds the screen with a DATE or DIARY extra and waits for its category rows.
 * pick opens a row's option dialog, taps options and confirms. save presses the save menu item and
 * reads back the id that the screen returns. onServer flattens the server's diaries into a sorted
 * string so that whole states compare with one equality check. The tests cover writing, editing
 * and deleting online, an offline write and delete, a delete the server refuses that completes at
 * the next start, and a note containing commas and quotes.
 */
package guu.vn.lily.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.diary.DiaryNewActivity;

import lily.server.LilyServer;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A day's diary: a note and options per category, written, edited and deleted on the server and in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Rule from LilyTest around each test; one test stops LilyServer itself to work offline.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /** Opens the diary screen with the extra the calendar gives it (a date, or the day's diary). */
    static DiaryNewActivity open(String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryNewActivity.class);
        // The putExtra overload is chosen by type: a Diary goes in as a Parcelable, and anything
        // else is cast to String, so other types throw a ClassCastException.
        if (value instanceof Diary) intent.putExtra(key, (Diary) value);
        else intent.putExtra(key, (String) value);
        // setup runs create, start and resume, so the screen starts its load.
        DiaryNewActivity screen = Robolectric.buildActivity(DiaryNewActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.diary_recyclerView);
        // Categories load asynchronously; waiting until position 6 has a view holder ensures the
        // rows used by pick (0 to 2) and those up to 6 are bound.
        LilyTest.waitFor(() -> list.findViewHolderForAdapterPosition(6) != null);
        return screen;
    }

    /** Opens the category of row `row` and taps its options at these positions, then OK. */
    static void pick(DiaryNewActivity screen, int row, int... options) {
        RecyclerView list = screen.findViewById(R.id.diary_recyclerView);
        // Clicking a category row opens its option dialog.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // An earlier dialog could still be the latest one, so the wait requires an AlertDialog
        // that is showing and whose option grid has bound children.
        LilyTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildCount() > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.recyclerview);
        // Taps toggle: tapping an already chosen option clears it, and the edit and delete steps
        // below rely on this.
        for (int o : options) grid.findViewHolderForAdapterPosition(o).itemView.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the dialog ensures a following pick cannot pass its isShowing check on this
        // one.
        dialog.dismiss();
    }

    /** Saves and returns the "id" the screen hands back. */
    static int save(DiaryNewActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_save);
        // Saving may wait on a server call, so the test waits for the screen to finish before
        // reading its result.
        LilyTest.waitFor(screen::isFinishing);
        // A missing extra reads as 0; a save that deletes the diary returns -1.
        return shadowOf(screen).getResultIntent().getIntExtra("id", 0);
    }

    /** The user's diaries on the server (through the app's own call): diary_id -> answers by question. */
    static String onServer(User user) throws Exception {
        String body = AuthLily.getService().getDiaryUser(user.getGuu_token(), 500, null).execute().body().string();
        JSONArray diaries = new JSONObject(body).getJSONObject("data").getJSONArray("diaries");
        // TreeMaps sort diary ids and question ids, so toString gives a stable text, for example
        // {id={2=[{"id":1},{"id":2}], 3=[{"id":1}]}}.
        Map<String, Object> out = new TreeMap<>();
        for (int d = 0; d < diaries.length(); d++) {
            JSONArray list = diaries.getJSONObject(d).getJSONArray("json_data");
            Map<Integer, Object> answers = new TreeMap<>();
            // choices is kept as the raw JSON value, so it can be an array of option ids or, for
            // question 6, the note's text.
            for (int i = 0; i < list.length(); i++) answers.put(list.getJSONObject(i).getInt("id"), list.getJSONObject(i).get("choices"));
            out.put(diaries.getJSONObject(d).getString("diary_id"), answers);
        }
        return out.toString();
    }

    @Test
    public void writeWithOptionsAndAnEmptyNoteThenEditThenDelete() throws Exception {
        User user = LilyTest.signIn("0912000004", "secret1");
        DatabaseManager db = LilyApplication.getDatabaseManager();

        // Mood (row 1): happy and calm; sex (row 2): protected; no note.
        DiaryNewActivity write = open(DiaryNewActivity.DATE, Cycle.ago(3));
        // Rows map to question ids on the server: row 1 to 2 and row 2 to 3; option positions 0
        // and 1 become ids 1 and 2.
        pick(write, 1, 0, 1);
        pick(write, 2, 0);
        int id = save(write);
        Diary saved = db.getDiarybyId(id);
        assertEquals(Cycle.ago(3), saved.getDate());
        // After the server accepts the diary, is_synced is 1 and a diary_id is set.
        assertEquals(1, saved.getIs_synced());
        assertEquals("{" + saved.getDiary_id() + "={2=[{\"id\":1},{\"id\":2}], 3=[{\"id\":1}]}}", onServer(user));

        // Edit: a note, and the sex answer taken back.
        DiaryNewActivity edit = open(DiaryNewActivity.DIARY, saved);
        assertEquals("", ((EditText) edit.findViewById(R.id.diary_new_edittext)).getText().toString());
        ((EditText) edit.findViewById(R.id.diary_new_edittext)).setText("Đau bụng nhẹ");
        // Tapping the one chosen sex option again clears it, so question 3 disappears from the
        // server's copy.
        pick(edit, 2, 0);
        // An edit keeps the same local id.
        assertEquals(id, save(edit));
        assertEquals("{" + saved.getDiary_id() + "={2=[{\"id\":1},{\"id\":2}], 6=Đau bụng nhẹ}}", onServer(user));
        assertTrue(db.getDiarybyId(id).getJson_data().contains("Đau bụng nhẹ"));

        // Nothing left to keep: the diary is deleted and the screen hands back -1.
        DiaryNewActivity clear = open(DiaryNewActivity.DIARY, db.getDiarybyId(id));
        ((EditText) clear.findViewById(R.id.diary_new_edittext)).setText("");
        // Both mood options are cleared and the note is empty, so nothing remains and saving
        // deletes the diary.
        pick(clear, 1, 0, 1);
        assertEquals(-1, save(clear));
        assertEquals("{}", onServer(user));
        assertNull(db.getDiarybyId(id));
    }

    @Test
    public void aDiaryWrittenOfflineIsKeptLocallyAndCanBeDeleted() throws Exception {
        LilyTest.signIn("0912000005", "secret1");
        // With the server stopped, the save stays local, with no diary_id and is_synced 0.
        LilyServer.stop();
        DiaryNewActivity write = open(DiaryNewActivity.DATE, Cycle.ago(1));
        pick(write, 0, 2);
        int id = save(write);
        Diary saved = LilyApplication.getDatabaseManager().getDiarybyId(id);
        assertNotNull(saved);
        assertNull(saved.getDiary_id());
        assertEquals(0, saved.getIs_synced());

        DiaryNewActivity clear = open(DiaryNewActivity.DIARY, saved);
        // Clearing the only option empties a never-synced diary, so only the local row is removed.
        pick(clear, 0, 2);
        assertEquals(-1, save(clear));
        assertNull(LilyApplication.getDatabaseManager().getDiarybyId(id));
    }

    @Test
    public void aSyncedDiaryDeletedOfflineIsDeletedOnTheServerAtTheNextStart() throws Exception {
        User user = LilyTest.signIn("0912000033", "secret1");
        DiaryNewActivity write = open(DiaryNewActivity.DATE, Cycle.ago(2));
        pick(write, 1, 0);
        int id = save(write);
        Diary saved = LilyApplication.getDatabaseManager().getDiarybyId(id);

        // The server refuses the delete (an expired session), so the diary waits for the next start.
        String token = user.getGuu_token();
        // A refused token makes the server turn down the delete, and the diary stays pending
        // locally.
        user.setGuu_token("expired");
        LilyApplication.saveUser(user);
        DiaryNewActivity clear = open(DiaryNewActivity.DIARY, saved);
        pick(clear, 1, 0);
        assertEquals(-1, save(clear));
        // The real token is restored before the next start, so the pending delete can go through.
        user.setGuu_token(token);
        LilyApplication.saveUser(user);
        // A fresh start through the splash screen sends the pending delete; the row is gone only
        // once the server accepts it.
        Cycle.main();
        LilyTest.waitFor(() -> LilyApplication.getDatabaseManager().getDiarybyId(id) == null);
        assertEquals("{}", onServer(user));
    }

    @Test
    public void aNoteIsReopenedAsWritten() {
        LilyTest.signIn("0912000034", "secret1");
        DiaryNewActivity write = open(DiaryNewActivity.DATE, Cycle.ago(1));
        ((EditText) write.findViewById(R.id.diary_new_edittext)).setText("a,,\"b\"");
        int id = save(write);
        DiaryNewActivity edit = open(DiaryNewActivity.DIARY, LilyApplication.getDatabaseManager().getDiarybyId(id));
        assertEquals("a,,\"b\"", ((EditText) edit.findViewById(R.id.diary_new_edittext)).getText().toString());
    }
}
