package guu.vn.lily.emojion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The emojis picked most recently, newest first, at most MAX_RECENTS of them. One instance per
 * process (getInstance); the list is loaded from and saved to the "emojicon" shared preferences,
 * so it survives restarts. EmojiAdapter shows it directly, so after push the adapter only needs
 * notifyDataSetChanged.
 */
public class EmojiconRecentsManager extends ArrayList<Emojicon> {

    public static final int MAX_RECENTS = 40;

    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_RECENTS = "recent_emojis";
    private static final String PREF_PAGE = "recent_page";
    /**
     * Separates the emojis in the saved string; it is in none of them ("[1]" to "[56]" or unicode
     * emoji).
     */
    private static final String SEPARATOR = "~";

    private static final Object LOCK = new Object();
    private static EmojiconRecentsManager sInstance;

    private final Context context;

    private EmojiconRecentsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadRecents();
    }

    public static EmojiconRecentsManager getInstance(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // A new application (a new process, or a new test run) gets a list read afresh.
            if (sInstance == null || sInstance.context != app) {
                sInstance = new EmojiconRecentsManager(context);
            }
            return sInstance;
        }
    }

    /**
     * Puts the emoji first, removing an earlier copy of it and dropping the oldest past
     * MAX_RECENTS, then saves the list.
     */
    public void push(Emojicon emojicon) {
        if (emojicon == null || emojicon.getEmoji() == null) return;
        synchronized (LOCK) {
            remove(emojicon);
            add(0, emojicon);
            while (size() > MAX_RECENTS) {
                remove(size() - 1);
            }
            saveRecents();
        }
    }

    /**
     * The emoji page last shown in the popup.
     */
    public int getRecentPage() {
        return getPreferences().getInt(PREF_PAGE, 0);
    }

    public void setRecentPage(int page) {
        getPreferences().edit().putInt(PREF_PAGE, page).apply();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private void loadRecents() {
        String saved = getPreferences().getString(PREF_RECENTS, "");
        if (TextUtils.isEmpty(saved)) return;
        for (String emoji : saved.split(SEPARATOR)) {
            if (!emoji.isEmpty() && size() < MAX_RECENTS) {
                Emojicon e = Emojicon.fromChars(emoji);
                if (!contains(e)) add(e);
            }
        }
    }

    private void saveRecents() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) builder.append(SEPARATOR);
            builder.append(get(i).getEmoji());
        }
        getPreferences().edit().putString(PREF_RECENTS, builder.toString()).apply();
    }
}
