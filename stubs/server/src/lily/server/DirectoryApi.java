/*
 * Part of the backend stand-in for the Lily app (stubs/server): the health directory and the news
 * reader. AuthLily's contact/list and contact/search (the "contacts" of data.json), news/categories,
 * news/home, news/category and news/user (the "news_categories", "news_authors" and "news" of
 * data.json), each article's web page under /web/app/news/ (its body_url), and the contacts'
 * photos under /web/app/contacts/ (each a plain placeholder of one solid colour).
 *
 * Contacts: pages from 0; type, province (the app's province_code) and district filter; with a
 * location (both coordinates non-zero) only places within radius metres are kept, nearest first.
 * A search matches when each word of the keywords begins a word of the name, address or
 * description (case and Vietnamese accents ignored); a province given with it replaces the radius
 * as the area.
 *
 * News: pages from 1, newest first. Each article names its category (seoname) and maybe its
 * writer (guu_id of news_authors); the category_* and myguu_* fields are filled from those.
 */
package lily.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class DirectoryApi {

    static final int CONTACT_PAGE = 10;
    static final int NEWS_PAGE = 10;
    static final int AUTHOR_NEWS_PAGE = 20;
    private static final double EARTH_RADIUS_M = 6371000;

    private final Store store;
    private final Catalogue catalogue;

    DirectoryApi(Store store) {
        this.store = store;
        this.catalogue = store.catalogue;
    }

    void register(Http.Router r) {
        r.get("/auth/contact/list", this::contactList)
                .get("/auth/contact/search", this::contactSearch)
                .get("/auth/news/categories", this::categories)
                .get("/auth/news/home", this::home)
                .get("/auth/news/category", this::categoryList)
                .get("/auth/news/user", this::authorNews)
                .get("/web/app/news/*", this::articlePage)
                .get("/web/app/contacts/*", this::contactPhoto);
    }

    // ---------------------------------------------------------------- contacts

    /** {"data": [ContactLily]}: one page of a type's places in an area. */
    private Reply contactList(Req req) throws ApiError {
        store.auth(req);
        List<JsonObject> items = catalogue.list("contacts");
        String type = req.opt("type", null);
        if (type != null) items = Catalogue.where(items, "type", type);
        items = inArea(items, req.opt("province", null), req.opt("district", null));
        items = nearest(items, req, true);
        return Reply.ok(obj("data", contactPage(items, req)));
    }

    /** [ContactLily]: one page of the places matching the keywords. */
    private Reply contactSearch(Req req) throws ApiError {
        store.auth(req);
        String[] words = fold(req.need("keywords")).split("[^\\p{L}\\p{N}]+");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : catalogue.list("contacts")) {
            JsonObject loc = c.getAsJsonObject("location");
            String[] text = fold(Catalogue.str(c, "name", "") + " " + Catalogue.str(c, "description", "") + " "
                    + (loc == null ? "" : Catalogue.str(loc, "address", ""))).split("[^\\p{L}\\p{N}]+");
            boolean all = true;
            for (String w : words) all &= startsAWord(text, w);
            if (all) items.add(c);
        }
        String province = req.opt("province", null);
        items = inArea(items, province, null);
        items = nearest(items, req, province == null);
        return Reply.ok(contactPage(items, req));
    }

    /** A photo that a contact's "images" name: a placeholder, its colour drawn from its name. */
    private Reply contactPhoto(Req req) throws ApiError {
        for (JsonObject c : catalogue.list("contacts")) {
            if (!c.has("images")) continue;
            for (JsonElement url : c.getAsJsonArray("images")) {
                if (!url.getAsString().endsWith("/web/app/contacts/" + req.rest)) continue;
                BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((req.rest.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
                for (int x = 0; x < 320; x++) for (int y = 0; y < 160; y++) image.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "jpg", out);
                } catch (IOException e) {
                    throw new ApiError(500, "Cannot draw the photo");
                }
                return Reply.file("image/jpeg", out.toByteArray());
            }
        }
        throw notFound("No such photo");
    }

    private static boolean startsAWord(String[] words, String prefix) {
        for (String w : words) if (w.startsWith(prefix)) return true;
        return false;
    }

    private static List<JsonObject> inArea(List<JsonObject> items, String province, String district) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items) {
            if (province != null && !province.equals(Catalogue.str(c, "province", null))) continue;
            if (district != null && !district.equalsIgnoreCase(Catalogue.str(c, "district", null))) continue;
            out.add(c);
        }
        return out;
    }

    /** With a location: nearest first, and only those within radius metres when withinRadius. */
    private static List<JsonObject> nearest(List<JsonObject> items, Req req, boolean withinRadius) throws ApiError {
        double lat = optDouble(req, "latitude");
        double lng = optDouble(req, "longitude");
        if (lat == 0 || lng == 0) return items;
        int radius = req.optInt("radius", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items) {
            JsonObject loc = c.getAsJsonObject("location");
            if (loc == null) continue;
            double d = distance(lat, lng, loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble());
            if (withinRadius && radius > 0 && d > radius) continue;
            JsonObject copy = Catalogue.strip(c);
            copy.addProperty("distance", Math.round(d));
            out.add(copy);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("distance").getAsLong()));
        return out;
    }

    private static List<JsonObject> contactPage(List<JsonObject> items, Req req) throws ApiError {
        int page = Math.max(req.optInt("page", 0), 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Catalogue.page(items, page + 1, req.optInt("limit", CONTACT_PAGE))) {
            out.add(Catalogue.strip(c, "province", "district"));
        }
        return out;
    }

    private static double optDouble(Req req, String name) throws ApiError {
        String v = req.opt(name, null);
        if (v == null) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw badRequest("Invalid " + name);
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** Lower case without Vietnamese accents: "Bệnh viện Đà Nẵng" -> "benh vien da nang". */
    static String fold(String s) {
        String n = Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- news

    /** [Category] with each one's article count. */
    private Reply categories(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : catalogue.list("news_categories")) {
            JsonObject copy = Catalogue.strip(c);
            copy.addProperty("article_count", String.valueOf(newsWhere("category", Catalogue.str(c, "seoname", "")).size()));
            out.add(copy);
        }
        return Reply.ok(out);
    }

    private Reply home(Req req) throws ApiError {
        return Reply.ok(newsPage(newsWhere(null, null), req.optInt("page", 1), NEWS_PAGE, req));
    }

    private Reply categoryList(Req req) throws ApiError {
        String seoname = req.need("seoname");
        if (category(seoname) == null) throw notFound("No such category: " + seoname);
        return Reply.ok(newsPage(newsWhere("category", seoname), req.optInt("page", 1), NEWS_PAGE, req));
    }

    /** {"meta": MetaUser, "data": [News]}: a writer's articles and the writer. */
    private Reply authorNews(Req req) throws ApiError {
        String guuId = req.need("guu_id");
        JsonObject author = author(guuId);
        Map<String, Object> meta;
        if (author != null) {
            meta = obj("code", 200, "message", "OK", "name", Catalogue.str(author, "name", ""),
                    "username", Catalogue.str(author, "username", ""), "avatar", Catalogue.str(author, "avatar", null),
                    "bio", Catalogue.str(author, "bio", null), "birthday", Catalogue.str(author, "birthday", null),
                    "fbid", Catalogue.str(author, "fbid", null));
        } else {
            Account a = store.accounts.get(guuId);
            if (a == null) throw badRequest("User not found");
            meta = obj("code", 200, "message", "OK", "name", a.name, "username", a.username, "avatar", a.avatar,
                    "bio", a.bio, "birthday", a.birthday, "fbid", a.fbId);
        }
        List<JsonObject> all = newsWhere("author", guuId);
        meta.put("total_news", all.size());
        return Reply.json(200, obj("meta", meta, "data", newsPage(all, req.optInt("page", 1), AUTHOR_NEWS_PAGE, req)));
    }

    /** An article as a web page (its body_url). */
    private Reply articlePage(Req req) throws ApiError {
        for (JsonObject n : catalogue.list("news")) {
            if (req.rest.equals(Catalogue.str(n, "id", ""))) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + Catalogue.str(n, "title", "")
                        + "</title></head><body><h1>" + Catalogue.str(n, "title", "") + "</h1>"
                        + Catalogue.str(n, "body", "") + "</body></html>";
                return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw notFound("No such article");
    }

    /** Articles whose field equals value (all when field is null), newest first. */
    private List<JsonObject> newsWhere(String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : catalogue.list("news")) {
            if (field == null || value.equals(Catalogue.str(n, field, null))) out.add(n);
        }
        out.sort(Comparator.comparingLong((JsonObject n) -> n.get("published_time").getAsLong()).reversed());
        return out;
    }

    private List<JsonObject> newsPage(List<JsonObject> items, int page, int limit, Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Catalogue.page(items, Math.max(page, 1), limit)) out.add(newsJson(n, req));
        return out;
    }

    /** The News object: the article with its category's and writer's fields. */
    private JsonObject newsJson(JsonObject n, Req req) {
        JsonObject out = Catalogue.strip(n, "category", "author");
        out.addProperty("body_url", req.origin + "/web/app/news/" + Catalogue.str(n, "id", ""));
        JsonObject cate = category(Catalogue.str(n, "category", ""));
        if (cate != null) {
            out.addProperty("category_name", Catalogue.str(cate, "name", ""));
            out.addProperty("category_seoname", Catalogue.str(cate, "seoname", ""));
            out.addProperty("category_color", Catalogue.str(cate, "catcolor", ""));
            out.addProperty("category_avatar", Catalogue.str(cate, "catavatar", ""));
        }
        JsonObject author = author(Catalogue.str(n, "author", ""));
        out.addProperty("myguu_status", author == null ? 0 : 1);
        if (author != null) {
            out.addProperty("guu_id", Catalogue.str(author, "guu_id", ""));
            out.addProperty("myguu_name", Catalogue.str(author, "name", ""));
            out.addProperty("myguu_username", Catalogue.str(author, "username", ""));
            String avatar = Catalogue.str(author, "avatar", "");
            if (!avatar.isEmpty()) out.addProperty("avatar", avatar);
        }
        return out;
    }

    private JsonObject category(String seoname) {
        for (JsonObject c : catalogue.list("news_categories")) {
            if (seoname.equals(Catalogue.str(c, "seoname", null))) return c;
        }
        return null;
    }

    private JsonObject author(String guuId) {
        for (JsonObject a : catalogue.list("news_authors")) {
            if (guuId.equals(Catalogue.str(a, "guu_id", null))) return a;
        }
        return null;
    }
}
