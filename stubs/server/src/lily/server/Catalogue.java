/*
 * Part of the backend stand-in for the Lily app (stubs/server): the read-only catalogue content
 * (app version, language modules, levels, pregnancy weeks, quotes, tips, banners, chart labels...)
 * loaded from the one data file stubs/server/data.json, with the paging and filtering helpers the
 * handlers use over it.
 */
package lily.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Catalogue {

    final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    /**
     * Reads data.json from the system property lily.server.data, else stubs/server/data.json
     * under the working directory or one of the folders above the compiled classes.
     */
    static Catalogue load() {
        File file = locate();
        if (file == null) throw new IllegalStateException("stubs/server/data.json not found");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Catalogue(new JsonParser().parse(in).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static File locate() {
        String prop = System.getProperty("lily.server.data");
        if (prop != null) return new File(prop);
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Catalogue.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory is enough
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/data.json");
                if (f.isFile()) return f;
                f = new File(d, "data.json");
                if (f.isFile() && new File(d, "src/lily/server").isDirectory()) return f;
            }
        }
        return null;
    }

    JsonObject object(String kind) {
        JsonElement e = root.get(kind);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The items of a kind, each a JSON object. */
    List<JsonObject> list(String kind) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement e = root.get(kind);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) items.add(x.getAsJsonObject());
        }
        return items;
    }

    /** Items whose field equals value (items without the field match any value). */
    static List<JsonObject> where(List<JsonObject> items, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (!o.has(field) || value == null || o.get(field).getAsString().equalsIgnoreCase(value)) out.add(o);
        }
        return out;
    }

    /** Page `page` (from 1) of `limit` items. */
    static <T> List<T> page(List<T> items, int page, int limit) {
        if (limit <= 0) limit = 20;
        int from = Math.max(page - 1, 0) * limit;
        if (from >= items.size()) return Collections.emptyList();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** A copy of the item without the catalogue's own bookkeeping fields. */
    static JsonObject strip(JsonObject item, String... fields) {
        JsonObject copy = new JsonParser().parse(item.toString()).getAsJsonObject();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    static String str(JsonObject o, String field, String def) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    // ---------------------------------------------------------------- lookups used by several handlers

    /** ConfigLang: the modules shown for a language (falls back to "vi"). */
    JsonObject modules(String lang) {
        JsonObject langs = object("languages");
        JsonElement e = langs.get(lang);
        if (e == null) e = langs.get("vi");
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    boolean hasLanguage(String lang) {
        return lang != null && object("languages").has(lang);
    }

    /** The Level for a number of points: the highest level whose min_point is reached. */
    JsonObject level(int points) {
        JsonObject best = null;
        for (JsonObject l : list("levels")) {
            if (l.get("min_point").getAsInt() <= points) best = l;
        }
        return best == null ? null : strip(best, "min_point");
    }

    /** A label from a {"vi": {...}, "en": {...}} table, in lang or else in "vi". */
    String label(String table, String lang, String key) {
        JsonObject t = object(table);
        JsonObject inLang = t.has(lang) ? t.getAsJsonObject(lang) : t.getAsJsonObject("vi");
        return inLang != null && inLang.has(key) ? inLang.get(key).getAsString() : key;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static Map<String, Object> info(int total) {
        return Http.obj("total", total);
    }
}
