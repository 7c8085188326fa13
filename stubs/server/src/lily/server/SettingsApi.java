/*
 * Part of the backend stand-in for the Lily app (stubs/server): the settings area. AuthLily's
 * theme/list (the themes of data.json, paged) with their skin files under /download/theme/, and
 * ads/reward (a plain stand-in for ads: the LIC of a banner delivery that carries a reward goes to
 * the wallet balance of the user it was handed to, once).
 *
 * Tests read what the app sent through the public static methods at the end (the running
 * server's store).
 */
package lily.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

public final class SettingsApi {

    static final int THEMES_PER_PAGE = 4;

    /** The store of the server started last, for the test helpers below. */
    private static volatile Store current;

    private final Store store;

    SettingsApi(Store store) {
        this.store = store;
        current = store;
    }

    void register(Http.Router r) {
        r.get("/auth/theme/list", this::themes)
                .get("/download/theme/*", this::themeFile)
                .post("/auth/ads/reward", this::adsReward);
    }

    /** Page `page` (from 1) of the themes; an empty list past the last page. */
    private Reply themes(Req req) throws ApiError {
        store.auth(req);
        int page = req.optInt("page", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : Catalogue.page(store.catalogue.list("themes"), page, THEMES_PER_PAGE)) {
            String id = Catalogue.str(t, "theme_id", "");
            out.add(obj("theme_id", id, "name", Catalogue.str(t, "name", id),
                    "thumbnail", Catalogue.str(t, "thumbnail", null),
                    "screenshot", Catalogue.str(t, "screenshot", null),
                    "theme_url", obj("android", req.origin + "/download/theme/" + id + ".skin")));
        }
        return Reply.ok(out);
    }

    /** The skin file of a theme: its id, name and colours as JSON. */
    private Reply themeFile(Req req) throws ApiError {
        String id = req.rest.endsWith(".skin") ? req.rest.substring(0, req.rest.length() - 5) : req.rest;
        for (JsonObject t : store.catalogue.list("themes")) {
            if (id.equals(Catalogue.str(t, "theme_id", null))) {
                JsonObject skin = Catalogue.strip(t, "thumbnail", "screenshot");
                return Reply.file("application/octet-stream", skin.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        throw notFound("Theme not found");
    }

    /** Pays a delivery's reward once, to the user it was handed to. */
    private Reply adsReward(Req req) throws ApiError {
        Account a = store.auth(req);
        String deliveryId = req.need("delivery_id");
        Map<String, Object> d = store.deliveries.get(deliveryId);
        if (d == null || !a.guuId.equals(d.get("guu_id"))) throw notFound("Delivery not found");
        int lic = (Integer) d.get("reward_lic");
        if (lic <= 0) throw badRequest("This banner has no reward");
        if (Boolean.TRUE.equals(d.get("claimed"))) throw badRequest("The reward was already received");
        d.put("claimed", true);
        a.balance += lic;
        return Reply.ok("Bạn nhận được " + lic + " LIC", null);
    }

    // ---------------------------------------------------------------- test helpers

    private static Store store() {
        Store s = current;
        if (s == null) throw new IllegalStateException("LilyServer is not running");
        return s;
    }

    /** Publishes a newer release: app/version then answers this code and changelog. */
    public static void publishVersion(int versionCode, String changelog) {
        Store s = store();
        synchronized (s) {
            JsonObject v = s.catalogue.object("app_version");
            v.addProperty("version_code", versionCode);
            v.addProperty("changelog", changelog);
        }
    }

    /** The texts of the feedback received, oldest first. */
    public static List<String> feedback() {
        Store s = store();
        List<String> out = new ArrayList<>();
        synchronized (s) {
            for (Map<String, Object> f : s.feedback) out.add((String) f.get("content"));
        }
        return out;
    }

    /** "event data" of each logged event, oldest first (data as JSON). */
    public static List<String> events() {
        Store s = store();
        List<String> out = new ArrayList<>();
        synchronized (s) {
            for (Map<String, Object> e : s.events) out.add(e.get("event") + " " + e.get("data"));
        }
        return out;
    }

    /** The guu_id of the account a push token is registered to, or null. */
    public static String deviceOwner(String fcmToken) {
        Store s = store();
        synchronized (s) {
            for (Account a : s.accounts.values()) if (a.devices.containsKey(fcmToken)) return a.guuId;
        }
        return null;
    }

    /** The wallet balance (LIC) of an account. */
    public static int balance(String guuId) {
        Store s = store();
        synchronized (s) {
            Account a = s.accounts.get(guuId);
            return a == null ? 0 : a.balance;
        }
    }
}
