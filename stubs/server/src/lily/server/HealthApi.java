/*
 * Part of the backend stand-in for the Lily app (stubs/server): the health home screen and
 * pregnancy content (ApiLily's quote/random; AuthLily's period/tips, chart/mood, chart/sex,
 * ads/banner, pregnancy/weeks) and the pregnancy week files under /download/pregnancy/.
 *
 * Texts come from data.json. Charts are computed from the user's diaries: the mood chart is one
 * point per diary with a mood answer (x: days since the first such diary, y: the mean score of the
 * moods chosen), the sex chart counts each answer of the sex question. Banners are a plain
 * stand-in: each one handed out gets a new delivery id, kept for a later reward claim.
 */
package lily.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;
import lily.server.Store.Diary;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class HealthApi {

    static final int QUOTES_PER_CALL = 5;
    static final int MOOD_POINTS = 30;
    static final int PREGNANCY_WEEKS = 42;

    private final Store store;
    private final Catalogue catalogue;
    private final Random random = new Random();

    HealthApi(Store store) {
        this.store = store;
        this.catalogue = store.catalogue;
    }

    void register(Http.Router r) {
        r.get("/api/quote/random", this::quoteRandom)
                .get("/auth/period/tips", this::periodTips)
                .get("/auth/chart/mood", this::chartMood)
                .get("/auth/chart/sex", this::chartSex)
                .get("/auth/ads/banner", this::adsBanner)
                .get("/auth/pregnancy/weeks", this::pregnancyWeeks)
                .get("/download/pregnancy/*", this::pregnancyWeekFile);
    }

    /** Up to QUOTES_PER_CALL quotes in random order. */
    private Reply quoteRandom(Req req) {
        List<JsonObject> quotes = catalogue.list("quotes");
        Collections.shuffle(quotes, random);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : quotes.subList(0, Math.min(QUOTES_PER_CALL, quotes.size()))) {
            out.add(Catalogue.strip(q, "lang"));
        }
        return Reply.ok(out);
    }

    /** Tips of a phase (period, fertile, pms, normal) in the user's language; a new first one each day. */
    private Reply periodTips(Req req) throws ApiError {
        Account a = store.auth(req);
        String phase = req.need("phase");
        List<JsonObject> all = catalogue.list("tips");
        boolean known = false;
        for (JsonObject t : all) known |= phase.equals(Catalogue.str(t, "phases_shortname", ""));
        if (!known) throw badRequest("Unknown phase: " + phase);
        List<JsonObject> tips = new ArrayList<>();
        for (JsonObject t : Catalogue.where(Catalogue.where(all, "phases_shortname", phase), "lang", a.lang)) {
            tips.add(Catalogue.strip(t, "lang"));
        }
        if (!tips.isEmpty()) Collections.rotate(tips, -(LocalDate.now().getDayOfYear() % tips.size()));
        return Reply.ok(tips);
    }

    private Reply chartMood(Req req) throws ApiError {
        Account a = store.account(req.need("guu_id"));
        JsonObject charts = catalogue.object("diary_charts");
        int question = charts.get("mood_question").getAsInt();
        JsonObject scores = charts.getAsJsonObject("mood_scores");
        List<Diary> diaries = store.diariesOf(a.guuId);
        diaries.removeIf(d -> !(d.answers.get(question) instanceof List));
        diaries.sort(Comparator.comparing((Diary d) -> d.date));
        if (diaries.size() > MOOD_POINTS) diaries = diaries.subList(diaries.size() - MOOD_POINTS, diaries.size());
        List<List<String>> points = new ArrayList<>();
        for (Diary d : diaries) {
            double sum = 0;
            int n = 0;
            for (Object choice : (List<?>) d.answers.get(question)) {
                JsonElement score = scores.get(String.valueOf(choice));
                if (score != null) {
                    sum += score.getAsDouble();
                    n++;
                }
            }
            if (n == 0) continue;
            long day = ChronoUnit.DAYS.between(diaries.get(0).date, d.date);
            List<String> point = new ArrayList<>();
            point.add(String.valueOf(day));
            point.add(String.format(Locale.ROOT, "%.2f", sum / n));
            points.add(point);
        }
        return Reply.ok(points);
    }

    private Reply chartSex(Req req) throws ApiError {
        Account a = store.account(req.need("guu_id"));
        JsonObject charts = catalogue.object("diary_charts");
        int question = charts.get("sex_question").getAsInt();
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonObject labels = charts.getAsJsonObject("sex_labels");
        JsonObject inLang = labels.has(a.lang) ? labels.getAsJsonObject(a.lang) : labels.getAsJsonObject("vi");
        for (Map.Entry<String, JsonElement> e : inLang.entrySet()) counts.put(e.getKey(), 0);
        for (Diary d : store.diariesOf(a.guuId)) {
            Object choices = d.answers.get(question);
            if (!(choices instanceof List)) continue;
            for (Object c : (List<?>) choices) {
                String key = String.valueOf(c);
                if (counts.containsKey(key)) counts.put(key, counts.get(key) + 1);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(obj("name", inLang.get(e.getKey()).getAsString(), "value", e.getValue()));
        }
        return Reply.ok(out);
    }

    /** The banners of a position ("home_top"), each with a new delivery; no data when none. */
    private Reply adsBanner(Req req) throws ApiError {
        String position = req.need("position");
        String token = req.param("access_token");
        String guuId = token == null ? null : store.tokens.get(token.trim());
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject b : Catalogue.where(catalogue.list("banners"), "position", position)) {
            String deliveryId = store.nextId("delivery") + "-" + store.randomHex(4);
            int reward = b.has("reward") ? b.get("reward").getAsInt() : 0;
            int lic = b.has("reward_lic") ? b.get("reward_lic").getAsInt() : 0;
            store.deliveries.put(deliveryId, obj("guu_id", guuId, "banner_id", Catalogue.str(b, "id", ""),
                    "reward_lic", reward == 1 ? lic : 0, "claimed", false));
            items.add(obj("id", Catalogue.str(b, "id", ""), "name", Catalogue.str(b, "name", ""),
                    "image", Catalogue.str(b, "image", ""),
                    "delivery", obj("delivery_id", deliveryId, "url", Catalogue.str(b, "url", ""),
                            "type", Catalogue.str(b, "type", "link"), "reward", reward)));
        }
        return items.isEmpty() ? Reply.ok("No banner", null) : Reply.ok(obj("list_items", items));
    }

    // ---------------------------------------------------------------- pregnancy weeks

    /** Index of the week files: {"vi": {"last_update", "data": file URL}, "en": {...}}. */
    private Reply pregnancyWeeks(Req req) {
        JsonObject weeks = catalogue.object("pregnancy_weeks");
        long lastUpdate = weeks.get("last_update").getAsLong();
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : weeks.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            data.put(e.getKey(), obj("last_update", lastUpdate,
                    "data", req.origin + "/download/pregnancy/weeks_" + e.getKey() + ".json"));
        }
        return Reply.ok(data);
    }

    /**
     * weeks_<lang>.json: {"data": {"1": Pregnancy, ..., "42": Pregnancy}}. Each catalogue entry
     * covers the weeks from its from_week to the next entry's; height and weight grow linearly
     * between the entries.
     */
    private Reply pregnancyWeekFile(Req req) throws ApiError {
        String name = req.rest;
        if (!name.matches("weeks_[a-z]+\\.json")) throw notFound("No such file");
        String lang = name.substring(6, name.length() - 5);
        JsonElement entries = catalogue.object("pregnancy_weeks").get(lang);
        if (entries == null || !entries.isJsonArray()) throw notFound("No week file for " + lang);
        List<JsonObject> stages = new ArrayList<>();
        for (JsonElement e : entries.getAsJsonArray()) stages.add(e.getAsJsonObject());
        stages.sort(Comparator.comparingInt((JsonObject o) -> o.get("from_week").getAsInt()));
        Map<String, Object> weeks = new LinkedHashMap<>();
        for (int w = 1; w <= PREGNANCY_WEEKS; w++) {
            JsonObject stage = stages.get(0);
            JsonObject next = null;
            for (int i = 0; i < stages.size(); i++) {
                if (stages.get(i).get("from_week").getAsInt() <= w) {
                    stage = stages.get(i);
                    next = i + 1 < stages.size() ? stages.get(i + 1) : null;
                }
            }
            double t = 0;
            if (next != null) {
                int from = stage.get("from_week").getAsInt();
                t = (double) Math.max(w - from, 0) / (next.get("from_week").getAsInt() - from);
            }
            String height = grow(stage, next, "height", t);
            String weight = grow(stage, next, "weight", t);
            String description = Catalogue.str(stage, "description", "");
            String summary = Catalogue.str(stage, "summary", "");
            String title = Catalogue.str(catalogue.object("pregnancy_weeks").getAsJsonObject("titles"), lang, "Week");
            String image = Catalogue.str(stage, "image", null);
            weeks.put(String.valueOf(w), obj("week", w,
                    "thumbnail", image == null ? null : obj("origin", image, "square", image),
                    "height", height, "height_unit", "cm", "weight", weight, "weight_unit", "g",
                    "description", description, "summary", summary,
                    "body", "<h3>" + title + " " + w + "</h3><p>" + description + "</p><p>" + summary + "</p>"));
        }
        return Reply.json(200, obj("data", weeks));
    }

    private static String grow(JsonObject stage, JsonObject next, String field, double t) {
        double from = stage.get(field).getAsDouble();
        double to = next == null ? from : next.get(field).getAsDouble();
        return String.format(Locale.ROOT, "%.1f", from + (to - from) * t);
    }
}
