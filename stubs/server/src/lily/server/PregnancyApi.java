/*
 * Part of the backend stand-in for the Lily app (stubs/server): the pregnancy handbook and the
 * daily horoscope (AuthLily's pregnancy/guides, pregnancy/news, horoscope/daily). The pregnancy
 * weeks, quotes, charts and banners of the pregnancy home are served by HealthApi.
 *
 * Texts come from data.json: "pregnancy_guides" (the handbook's sections, named per language),
 * "pregnancy_news" (articles, each in one section by its "guide" seoname) and "horoscope" (per
 * sign: names, lucky colour and number, best match; per language: pools of daily texts). A sign's
 * daily reading is worked out from the sign and the date: each aspect takes the pool text at
 * (day of year + sign + aspect) and a score of 20..100% drawn from a generator seeded by sign, date
 * and aspect, so it is the same all day and changes the next day.
 */
package lily.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.GSON;
import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class PregnancyApi {

    /** The aspects with a text and a score, as the app reads them: label -> score label. */
    static final String[][] SCORED = {
            {"Tình cảm", "Chỉ số tình cảm"},
            {"Sự nghiệp", "Chỉ số sự nghiệp"},
            {"Thể chất", "Chỉ số thể chất"},
            {"Tâm trạng", "Chỉ số tâm trạng"}};
    static final String NEGOTIATION = "Đàm phán thành công";

    private final Store store;
    private final Catalogue catalogue;

    PregnancyApi(Store store) {
        this.store = store;
        this.catalogue = store.catalogue;
    }

    void register(Http.Router r) {
        r.get("/auth/pregnancy/guides", this::guides)
                .get("/auth/pregnancy/news", this::news)
                .get("/auth/horoscope/daily", this::horoscopeDaily);
    }

    /** The handbook's sections, named in the user's language: [{name, seoname}]. */
    private Reply guides(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject g : catalogue.list("pregnancy_guides")) {
            out.add(obj("name", inLang(g.getAsJsonObject("name"), a.lang),
                    "seoname", Catalogue.str(g, "seoname", "")));
        }
        return Reply.ok(out);
    }

    /** Page `page` of `limit` articles of the section `seoname`; 404 for an unknown section. */
    private Reply news(Req req) throws ApiError {
        String seoname = req.need("seoname");
        int page = req.optInt("page", 1);
        int limit = req.optInt("limit", 10);
        if (page < 1 || limit < 1) throw badRequest("page and limit start at 1");
        if (Catalogue.where(catalogue.list("pregnancy_guides"), "seoname", seoname).isEmpty()) {
            throw notFound("No such guide: " + seoname);
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject n : Catalogue.where(catalogue.list("pregnancy_news"), "guide", seoname)) {
            articles.add(Catalogue.strip(n, "guide"));
        }
        return Reply.ok(Catalogue.page(articles, page, limit));
    }

    /**
     * Today's reading of a sign ("bach-duong", ...) in the user's language. As the app reads it,
     * "data" is a JSON string of an object label -> text, the labels in Vietnamese.
     */
    private Reply horoscopeDaily(Req req) throws ApiError {
        Account a = store.auth(req);
        String code = req.need("sign");
        JsonObject horoscope = catalogue.object("horoscope");
        JsonArray signs = horoscope.getAsJsonArray("signs");
        int index = -1;
        for (int i = 0; i < signs.size(); i++) {
            if (code.equals(Catalogue.str(signs.get(i).getAsJsonObject(), "code", ""))) index = i;
        }
        if (index < 0) throw notFound("No such sign: " + code);
        JsonObject sign = signs.get(index).getAsJsonObject();
        JsonObject texts = horoscope.getAsJsonObject("texts");
        JsonObject pools = texts.has(a.lang) ? texts.getAsJsonObject(a.lang) : texts.getAsJsonObject("vi");
        LocalDate today = LocalDate.now();

        Map<String, String> reading = new LinkedHashMap<>();
        for (int k = 0; k < SCORED.length; k++) {
            reading.put(SCORED[k][0], pick(pools, SCORED[k][0], today, index, k));
            Random random = new Random(((long) code.hashCode() * 31 + today.toEpochDay()) * 31 + k);
            reading.put(SCORED[k][1], (2 + random.nextInt(9)) * 10 + "%");
        }
        reading.put("Màu may mắn", inLang(sign.getAsJsonObject("color"), a.lang));
        reading.put("Số may mắn", Catalogue.str(sign, "number", ""));
        JsonObject match = signs.get(sign.get("match").getAsInt() - 1).getAsJsonObject();
        reading.put("Cung hợp cạ", inLang(match.getAsJsonObject("name"), a.lang));
        reading.put(NEGOTIATION, pick(pools, NEGOTIATION, today, index, SCORED.length));
        return Reply.ok(GSON.toJson(reading));
    }

    private static String pick(JsonObject pools, String aspect, LocalDate day, int sign, int aspectIndex) {
        JsonArray pool = pools.getAsJsonArray(aspect);
        return pool.get((day.getDayOfYear() + sign + aspectIndex) % pool.size()).getAsString();
    }

    /** The text of a {"vi": ..., "en": ...} object in lang, else in "vi". */
    private static String inLang(JsonObject names, String lang) {
        JsonElement e = names.has(lang) ? names.get(lang) : names.get("vi");
        return e == null ? "" : e.getAsString();
    }
}
