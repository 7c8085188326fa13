/*
 * Builds one page of an emoji picker: inflates a grid layout, fills it with the given emoji set
 * or, when none is given, People.DATA, and sends each tap to two receivers, the popup's listener
 * and an optional recents store. rootView is public so a caller can place the page, and a subclass
 * reuses it to swap the grid's adapter.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import guu.vn.lily.R;

import java.util.Arrays;

public class EmojiconGridView {
    public View rootView;
    EmojiconsPopup popup;
    Emojicon[] emojis;
    EmojiconRecents recents;

    public EmojiconGridView(Context context, Emojicon[] data, EmojiconRecents recents, EmojiconsPopup popup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popup = popup;
        rootView = inflater.inflate(R.layout.emojicon_grid, null);
        setRecents(recents);
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);

        // init
        if (data == null)
            emojis = People.DATA;
        else {
            // The entries are copied into a new Emojicon array, so later changes to the caller's
            // array do not reach the grid.
            Object[] o = (Object[]) data;
            emojis = Arrays.asList(o).toArray(new Emojicon[o.length]);
        }
        EmojiAdapter emojiAdapter = new EmojiAdapter(rootView.getContext(), emojis);
        emojiAdapter.setEmojiClickListener(new OnEmojiconClickedListener() {
            
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // The popup's listener is read at tap time, so one set on the popup after
                // construction still receives taps; both receivers are optional.
                if (EmojiconGridView.this.popup.onEmojiconClickedListener != null) {
                    EmojiconGridView.this.popup.onEmojiconClickedListener.onEmojiconClicked(emojicon);
                }
                if (EmojiconGridView.this.recents != null) {
                    EmojiconGridView.this.recents.addRecentEmoji(rootView.getContext(), emojicon);
                }
            }
        });
        gridView.setAdapter(emojiAdapter);
    }

    private void setRecents(EmojiconRecents recents) {
        this.recents = recents;
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
