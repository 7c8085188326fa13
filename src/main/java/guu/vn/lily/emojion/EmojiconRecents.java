/*
 * Receives each emoji tapped in a grid so it can be kept as recently used.
 */
package guu.vn.lily.emojion;

import android.content.Context;

public interface EmojiconRecents {
    void addRecentEmoji(Context context, Emojicon emojicon);
}
