package guu.vn.lily.application;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import guu.vn.lily.utils.PreferenceHelper;

/**
 * Keeps one object of type T in the app preferences as JSON, under the class's simple name (a
 * Session of User uses the key "User", of SettingObject "SettingObject"). Clearing the app
 * preferences, as logout does, therefore also empties every session.
 */
public class Session<T> {

    private static final Gson GSON = new Gson();

    private final PreferenceHelper preferences;
    private final Class<T> clazz;
    private final String key;

    public Session(Context context, Class<T> clazz) {
        this.preferences = PreferenceHelper.with(context);
        this.clazz = clazz;
        this.key = clazz.getSimpleName();
    }

    public String getKey() {
        return key;
    }

    /**
     * The stored object, read fresh on every call, or null when nothing is stored or the stored
     * JSON no longer parses into T.
     */
    public T getFirst() {
        String json = preferences.getString(key, null);
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores item in place of whatever was stored before; a null item clears the session.
     */
    public void add(T item) {
        if (item == null) {
            clear();
            return;
        }
        preferences.save(key, GSON.toJson(item, clazz));
    }

    public void clear() {
        preferences.remove(key);
    }
}
