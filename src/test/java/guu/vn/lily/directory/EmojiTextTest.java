/*
 * A single Robolectric test of the topic editor's emoji keyboard and the text that the editor
 * shows. It opens the keyboard popup and finds the face grid through the recursive grids helper.
 * It then taps one face and checks that the editor receives that face's code drawn as an image.
 * Finally it sets raw text containing a user tag and two codes, and checks the spans that
 * checkTagUser leaves behind.
 */
package guu.vn.lily.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.ui.communities.add.TopicAddActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ScaledDrawableSpan;
import unnamed.UserTagSpan;

/** Emoji faces and user tags in text, in the topic editor's emoji keyboard. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTextTest {

    @Rule
    public TestRule server = Screens.server();

    @Test
    public void pickedFaceShowsAsImageAndTagShowsTheName() {
        LilyTest.signIn("0912000006", "secret6");
        // The editor is given an empty list under MENU_EXTRAS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicAddActivity.class)
                .putParcelableArrayListExtra(TopicAddActivity.MENU_EXTRAS, new ArrayList<Parcelable>());
        TopicAddActivity editor = Robolectric.buildActivity(TopicAddActivity.class, intent).setup().get();
        EmojiconEditText text = editor.findViewById(R.id.topic_add_des);
        text.requestFocus();
        editor.findViewById(R.id.topic_emoji_btn).performClick();
        // The main looper is advanced one second so the popup can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());

        GridView faces = null;
        for (GridView g : grids(keyboard.getContentView(), new ArrayList<>())) {
            // The grid with exactly 56 items is taken as the face page. If several match, the last
            // one wins. If none match, faces stays null.
            if (g.getAdapter().getCount() == 56) faces = g;
        }
        TextView third = (TextView) faces.getAdapter().getView(2, null, faces).findViewById(R.id.emojicon_icon);
        assertEquals(1, ((Spanned) third.getText()).getSpans(0, 3, ScaledDrawableSpan.class).length);
        third.performClick();
        // Worked number: position 2 is the third face, and the editor receives "[3]", covered by a
        // single image span over characters 0 to 3.
        assertEquals("[3]", text.getText().toString());
        assertEquals(1, text.getText().getSpans(0, 3, ScaledDrawableSpan.class).length);

        // Expected spans: "@[Lan|u7]" covers characters 0 to 9 and becomes one tag named Lan.
        // "[12]" starts at 10 and gets the only image span. "[99]" gets none.
        text.setText("@[Lan|u7] [12] [99]");
        text.checkTagUser();
        Editable shown = text.getText();
        UserTagSpan[] tags = shown.getSpans(0, shown.length(), UserTagSpan.class);
        assertEquals(1, tags.length);
        assertEquals("Lan", tags[0].getUserName());
        assertEquals(0, shown.getSpanStart(tags[0]));
        assertEquals(9, shown.getSpanEnd(tags[0]));
        ScaledDrawableSpan[] images = shown.getSpans(0, shown.length(), ScaledDrawableSpan.class);
        assertEquals(1, images.length);
        assertEquals(10, shown.getSpanStart(images[0]));
    }

    private static ArrayList<GridView> grids(View v, ArrayList<GridView> found) {
        // Views are walked depth-first, with each view added before its children, and every
        // GridView is collected into the one list that is passed down.
        if (v instanceof GridView) found.add((GridView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) grids(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }
}
