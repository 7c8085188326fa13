/*
 * Part of the backend stand-in for the Lily app (stubs/server): the user's own records (AuthLily's
 * period/..., diary/..., backup/...) and the backup files under /download/backup/.
 *
 * Periods and diaries page by cursor: the records after last_id in id order, with info.total the
 * number the user has (a diary counts only when it holds an answer or a note). A last_id that is
 * not one of the user's records answers 400, which the app reads as "no more". A diary date goes
 * out as unix seconds at noon of that day in the diary's time zone. Backups are the zip files the
 * app uploads (one entry, the database); the list is newest first and an empty list is a 400.
 */
package lily.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;
import lily.server.Store.Backup;
import lily.server.Store.Diary;
import lily.server.Store.Period;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class CycleApi {

    static final int MAX_PAGE = 500;
    static final int MAX_BACKUPS = 10;
    static final int NOTE_QUESTION = 6;
    static final String DEFAULT_ZONE = "Asia/Ho_Chi_Minh";

    private final Store store;

    CycleApi(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.post("/auth/period/update", this::periodUpdate)
                .post("/auth/period/remove", this::periodRemove)
                .get("/auth/period/list", this::periodList)
                .post("/auth/period/fix", this::periodFix)
                .post("/auth/diary/update", this::diaryUpdate)
                .post("/auth/diary/delete", this::diaryDelete)
                .get("/auth/diary/list", this::diaryList)
                .post("/auth/backup/upload", this::backupUpload)
                .get("/auth/backup/list", this::backupList)
                .get("/download/backup/*", this::backupFile);
    }

    // ---------------------------------------------------------------- periods

    private Reply periodUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        LocalDate start = AccountApi.date(req.need("start_date"), "start_date");
        int length = periodLength(req.needInt("period_length"));
        String id = req.opt("period_id", null);
        Period p;
        if (id != null) {
            p = store.periods.get(id);
            if (p == null || !p.guuId.equals(a.guuId)) throw notFound("Period not found");
        } else {
            p = null;
            for (Period x : store.periodsOf(a.guuId)) if (x.start.equals(start)) p = x;
            if (p == null) p = newPeriod(a);
        }
        p.start = start;
        p.length = length;
        p.modifiedAt = Store.now();
        return Reply.ok("Period saved", periodJson(p, a));
    }

    private Reply periodRemove(Req req) throws ApiError {
        Account a = store.auth(req);
        String id = req.need("period_id");
        Period p = store.periods.get(id);
        if (p == null || !p.guuId.equals(a.guuId)) throw notFound("Period not found");
        store.periods.remove(id);
        return Reply.ok("Period removed", obj("period_id", id));
    }

    private Reply periodList(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Period> all = store.periodsOf(a.guuId);
        all.sort(Comparator.comparingInt((Period p) -> Integer.parseInt(p.id)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Period p : after(all, req, p -> p.id)) page.add(periodJson(p, a));
        return Reply.ok(obj("periods", page, "info", Catalogue.info(all.size())));
    }

    /** Replaces the user's periods by the uploaded list (Base64 of a JSON array of PeriodObj). */
    private Reply periodFix(Req req) throws ApiError {
        Account a = store.auth(req);
        JsonElement parsed = base64Json(req.need("data"));
        if (!parsed.isJsonArray()) throw badRequest("data must be a JSON array");
        List<Period> fresh = new ArrayList<>();
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            LocalDate start = AccountApi.date(Catalogue.str(o, "start_date", ""), "start_date");
            int length = o.has("period_length") ? o.get("period_length").getAsInt() : -1;
            if (length <= 0) length = a.periodLength != null ? a.periodLength : 4;
            boolean duplicate = false;
            for (Period x : fresh) if (x.start.equals(start)) duplicate = true;
            if (duplicate) continue;
            Period p = new Period();
            p.guuId = a.guuId;
            p.start = start;
            p.length = periodLength(length);
            fresh.add(p);
        }
        store.periods.values().removeIf(p -> p.guuId.equals(a.guuId));
        fresh.sort(Comparator.comparing((Period p) -> p.start));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Period p : fresh) {
            p.id = store.nextId("period");
            p.modifiedAt = Store.now();
            store.periods.put(p.id, p);
        }
        for (Period p : fresh) out.add(periodJson(p, a));
        a.dbVersion = Store.DB_VERSION;
        return Reply.ok("Periods replaced", out);
    }

    private Period newPeriod(Account a) {
        Period p = new Period();
        p.id = store.nextId("period");
        p.guuId = a.guuId;
        store.periods.put(p.id, p);
        return p;
    }

    private static int periodLength(int length) throws ApiError {
        if (length < 1 || length > 30) throw badRequest("period_length must be 1 to 30 days");
        return length;
    }

    /** PeriodObj; cycle_length runs to the next period, or is the user's setting for the last one. */
    private Map<String, Object> periodJson(Period p, Account a) {
        Period next = null;
        for (Period x : store.periodsOf(a.guuId)) {
            if (x.start.isAfter(p.start) && (next == null || x.start.isBefore(next.start))) next = x;
        }
        int cycle = next != null ? (int) ChronoUnit.DAYS.between(p.start, next.start)
                : (a.cycleLength != null ? a.cycleLength : 28);
        return obj("period_id", p.id, "guu_id", p.guuId, "start_date", p.start.toString(),
                "period_length", p.length, "cycle_length", cycle, "is_synced", 1, "is_confirmed", 1);
    }

    // ---------------------------------------------------------------- diaries

    private Reply diaryUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        LocalDate date = AccountApi.date(req.need("date"), "date");
        String zone = req.opt("timezone", DEFAULT_ZONE);
        zone(zone);
        JsonElement parsed = base64Json(req.need("json_data"));
        if (!parsed.isJsonObject()) throw badRequest("json_data must be a JSON object");
        Diary d = null;
        String id = req.opt("diary_id", null);
        if (id != null) {
            d = store.diaries.get(id);
            if (d == null || !d.guuId.equals(a.guuId)) throw notFound("Diary not found");
        } else {
            for (Diary x : store.diariesOf(a.guuId)) if (x.date.equals(date)) d = x;
        }
        if (d == null) {
            d = new Diary();
            d.id = store.nextId("diary");
            d.guuId = a.guuId;
            d.createdAt = Store.now();
            store.diaries.put(d.id, d);
        }
        d.date = date;
        d.timezone = zone;
        d.answers.clear();
        d.phase = "0";
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().equals("phase")) {
                d.phase = v.isJsonNull() ? "0" : v.getAsString();
            } else if (e.getKey().matches("\\d+")) {
                int question = Integer.parseInt(e.getKey());
                if (question == NOTE_QUESTION) {
                    String note = v.isJsonNull() ? "" : v.getAsString().trim();
                    if (!note.isEmpty()) d.answers.put(question, note);
                } else {
                    List<Integer> choices = new ArrayList<>();
                    JsonArray arr = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
                    if (v.isJsonPrimitive()) arr.add(v);
                    for (JsonElement c : arr) {
                        try {
                            choices.add(c.getAsInt());
                        } catch (RuntimeException ex) {
                            throw badRequest("Choices must be numbers (question " + question + ")");
                        }
                    }
                    if (!choices.isEmpty()) d.answers.put(question, choices);
                }
            }
        }
        d.modifiedAt = Store.now();
        return Reply.ok("Diary saved", obj("diary_id", d.id));
    }

    private Reply diaryDelete(Req req) throws ApiError {
        Account a = store.auth(req);
        String id = req.need("diary_id");
        Diary d = store.diaries.get(id);
        if (d == null || !d.guuId.equals(a.guuId)) throw notFound("Diary not found");
        store.diaries.remove(id);
        return Reply.ok("Diary deleted", obj("diary_id", id));
    }

    private Reply diaryList(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Diary> all = store.diariesOf(a.guuId);
        all.removeIf(d -> d.answers.isEmpty());
        all.sort(Comparator.comparingInt((Diary d) -> Integer.parseInt(d.id)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Diary d : after(all, req, d -> d.id)) page.add(diaryJson(d));
        return Reply.ok(obj("diaries", page, "info", Catalogue.info(all.size())));
    }

    /** {"diary_id", "guu_id", "date" (seconds), "phase", "json_data": [{"id", "choices"}]}. */
    static Map<String, Object> diaryJson(Diary d) {
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map.Entry<Integer, Object> e : d.answers.entrySet()) {
            Object choices = e.getValue();
            if (choices instanceof List) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object c : (List<?>) choices) list.add(obj("id", c));
                choices = list;
            }
            answers.add(obj("id", e.getKey(), "choices", choices));
        }
        long seconds = d.date.atTime(LocalTime.NOON).atZone(ZoneId.of(d.timezone)).toEpochSecond();
        return obj("diary_id", d.id, "guu_id", d.guuId, "date", seconds, "phase", d.phase,
                "json_data", answers, "created_at", d.createdAt, "modified_at", d.modifiedAt);
    }

    // ---------------------------------------------------------------- backups

    private Reply backupUpload(Req req) throws ApiError {
        Account a = store.auth(req);
        Http.Part file = req.files.get("lily_file");
        if (file == null || file.bytes.length == 0) throw badRequest("Missing lily_file");
        int size = unzippedSize(file.bytes);
        Backup b = new Backup();
        b.key = store.nextId("backup") + "-" + store.randomHex(8);
        b.guuId = a.guuId;
        b.fileName = file.fileName;
        b.bytes = file.bytes;
        b.decompressedSize = size;
        b.createdAt = Store.now();
        store.backups.put(b.key, b);
        List<Backup> mine = backupsOf(a);
        for (int i = MAX_BACKUPS; i < mine.size(); i++) store.backups.remove(mine.get(i).key);
        return Reply.ok("Backup saved", backupJson(b, req));
    }

    private Reply backupList(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Backup b : backupsOf(a)) out.add(backupJson(b, req));
        if (out.isEmpty()) throw badRequest("No backup found");
        return Reply.ok(out);
    }

    private Reply backupFile(Req req) throws ApiError {
        String key = req.rest.endsWith(".zip") ? req.rest.substring(0, req.rest.length() - 4) : req.rest;
        Backup b = store.backups.get(key);
        if (b == null) throw notFound("Backup file not found");
        return Reply.file("application/zip", b.bytes);
    }

    /** The user's backups, newest first. */
    private List<Backup> backupsOf(Account a) {
        List<Backup> list = new ArrayList<>();
        for (Backup b : store.backups.values()) if (b.guuId.equals(a.guuId)) list.add(0, b);
        return list;
    }

    private static Map<String, Object> backupJson(Backup b, Req req) {
        String date = Instant.ofEpochSecond(b.createdAt).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return obj("file_url", req.origin + "/download/backup/" + b.key + ".zip", "date", date,
                "compressed_size", b.bytes.length, "decompressed_size", b.decompressedSize);
    }

    /** Total size of the entries of a zip file; 400 when the bytes are not a zip with entries. */
    private static int unzippedSize(byte[] zip) throws ApiError {
        long total = 0;
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries++;
                for (int n; (n = in.read(buf)) != -1; ) total += n;
            }
        } catch (IOException e) {
            throw badRequest("lily_file is not a zip file");
        }
        if (entries == 0) throw badRequest("lily_file is not a zip file");
        return (int) total;
    }

    // ---------------------------------------------------------------- shared

    interface Id<T> {
        String of(T item);
    }

    /** Up to `limit` items after the one whose id is last_id (from the start without it). */
    private static <T> List<T> after(List<T> all, Req req, Id<T> id) throws ApiError {
        int limit = Math.min(Math.max(req.optInt("limit", MAX_PAGE), 1), MAX_PAGE);
        String lastId = req.opt("last_id", null);
        int from = 0;
        if (lastId != null) {
            from = -1;
            for (int i = 0; i < all.size(); i++) if (id.of(all.get(i)).equals(lastId)) from = i + 1;
            if (from < 0) throw badRequest("No more records after " + lastId);
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static JsonElement base64Json(String data) throws ApiError {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw badRequest("data is not Base64 of JSON");
        }
    }

    private static ZoneId zone(String zone) throws ApiError {
        try {
            return ZoneId.of(zone);
        } catch (DateTimeException e) {
            throw badRequest("Unknown timezone: " + zone);
        }
    }
}
