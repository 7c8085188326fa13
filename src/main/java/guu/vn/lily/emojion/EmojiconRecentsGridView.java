/*
 * A grid page whose items come from the shared recents store instead of a fixed set: the
 * superclass builds the page, then its adapter is replaced by one over EmojiconRecentsManager. It
 * is also a recents receiver, pushing each picked emoji into that store and refreshing its grid.
 * Taps on its own cells go only to the popup's listener, not back into recents.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.widget.GridView;

import guu.vn.lily.R;

public class EmojiconRecentsGridView extends EmojiconGridView implements EmojiconRecents {

    EmojiAdapter adapter;

    public EmojiconRecentsGridView(Context context, Emojicon[] emojicons, EmojiconRecents recents, EmojiconsPopup popup) {
        super(context, emojicons, recents, popup);
        EmojiconRecentsManager recentsManager = EmojiconRecentsManager.getInstance(rootView.getContext());
        // The manager itself is passed as the adapter's List, so pushes into it show up once
        // notifyDataSetChanged runs.
        adapter = new EmojiAdapter(rootView.getContext(), recentsManager);
        adapter.setEmojiClickListener(new OnEmojiconClickedListener() {
            
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (EmojiconRecentsGridView.this.popup.onEmojiconClickedListener != null) {
                    EmojiconRecentsGridView.this.popup.onEmojiconClickedListener.onEmojiconClicked(emojicon);
                }
            }
        });
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // Replaces the adapter the superclass set on this same GridView.
        gridView.setAdapter(adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {
        EmojiconRecentsManager recents = EmojiconRecentsManager.getInstance(context);
        // The store changes first; the grid redraws only after the notify below.
        recents.push(emojicon);

        // refresh data
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
