/*
 * Part of the backend stand-in for the Lily app (stubs/server): the in-memory store, one map per
 * kind of record, and the JSON views of them that several handlers share (the User object). All
 * access runs under LilyServer's single lock, so nothing here is synchronized on its own.
 */
package lily.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static lily.server.Http.obj;

final class Store {

    /** Version of the server's period and diary data format (checkToken's version.system). */
    static final int DB_VERSION = 2;
    static final int DIARY_VERSION = 2;

    static final class Account {
        String guuId;
        String zone;
        String phone;
        String fbId;
        String passwordHash;
        String name;
        String username;
        String avatar;
        String location;
        String bio;
        String email;
        String birthday;
        String gender;
        int verified;
        int newUser = 1;
        /** The last verification pin and password-reset code sent to the phone. */
        String pin;
        String resetCode;
        int point;
        String referralCode;
        String referredBy;
        int referralCount;
        int balance;
        int isPregnant;
        String dueDate;
        String lastPeriodDate;
        /** Cycle settings; null until configUser or configUpdate. */
        Integer cycleLength;
        Integer periodLength;
        Integer ovulationDay;
        String lang = "vi";
        /** Format version of this user's periods and diaries on the server (checkToken's version.user). */
        public int dbVersion = DB_VERSION;
        public int diaryVersion = DIARY_VERSION;
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
        long createdAt;
    }

    static final class Period {
        String id;
        String guuId;
        LocalDate start;
        int length;
        long modifiedAt;
    }

    static final class Diary {
        String id;
        String guuId;
        LocalDate date;
        String timezone;
        String phase;
        /** question id -> list of choice ids; question 6 (the note) -> its text. */
        Map<Integer, Object> answers = new LinkedHashMap<>();
        long createdAt;
        long modifiedAt;
    }

    static final class Backup {
        String key;
        String guuId;
        String fileName;
        byte[] bytes;
        int decompressedSize;
        long createdAt;
    }

    /** An uploaded image (media/upload), served at url; its id goes into topics, comments, questions. */
    static final class Media {
        String id;
        String guuId;
        String type;
        String contentType;
        int nsfw;
        byte[] bytes;
        String url;
    }

    /** One change of a user's points, listed by forum/history and summed by the ranks. */
    static final class PointEntry {
        String guuId;
        String type;
        String description;
        int amount;
        long createdAt;
    }

    static final class Notification {
        String id;
        String guuId;
        String senderId;
        String action;
        String message;
        String appLink;
        Object object;
        int isRead;
        int isSeen;
        long createdAt;
    }

    final Catalogue catalogue;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> byPhone = new HashMap<>();
    final Map<String, String> byFacebook = new HashMap<>();
    /** login token -> guu_id; reset token (from verifyPass) -> guu_id. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, Period> periods = new LinkedHashMap<>();
    final Map<String, Diary> diaries = new LinkedHashMap<>();
    final Map<String, Backup> backups = new LinkedHashMap<>();
    final Map<String, Notification> notifications = new LinkedHashMap<>();
    /** Users' activities for the profile and following feeds (ProfileApi), oldest first. */
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final List<PointEntry> pointHistory = new ArrayList<>();
    final Forum forum = new Forum();
    /** Health questions, their answers and wallet transactions (WalletApi). */
    final WalletApi.Books books = new WalletApi.Books();
    final List<Map<String, Object>> events = new ArrayList<>();
    /** Banner deliveries handed out by ads/banner: delivery_id -> {guu_id, banner_id, reward_lic, claimed}. */
    final Map<String, Map<String, Object>> deliveries = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Chat rooms by id, and who blocked whom (guu_id -> the guu_ids that user blocked); see ChatApi. */
    final Map<String, ChatApi.Room> rooms = new LinkedHashMap<>();
    final Map<String, Set<String>> blocks = new HashMap<>();
    /** national phone number -> the last code sent to it (pin or reset code). */
    final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    // ---------------------------------------------------------------- ids, tokens, codes

    /** Next id of a kind: "1", "2", ... (guu ids start at 100001). */
    String nextId(String kind) {
        int start = kind.equals("user") ? 100000 : 0;
        int next = sequences.getOrDefault(kind, start) + 1;
        sequences.put(kind, next);
        return String.valueOf(next);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A new 4-digit code, remembered as the last code sent to phone. */
    String newCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        lastCodes.put(national(phone), code);
        return code;
    }

    String issueToken(Account a) {
        String token = randomHex(16);
        tokens.put(token, a.guuId);
        return token;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String hash(String guuId, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((guuId + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's digits without leading zeros: "0912 345 678" -> "912345678". */
    static String national(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.replaceFirst("^0+", "");
    }

    static String phoneKey(String zone, String phone) {
        return national(zone) + "|" + national(phone);
    }

    // ---------------------------------------------------------------- lookups

    /** The account of the request's access_token, or 401. */
    Account auth(Http.Req req) throws Http.ApiError {
        return auth(req.param("access_token"));
    }

    /** The account of token, or 401. */
    Account auth(String token) throws Http.ApiError {
        String id = token == null ? null : tokens.get(token.trim());
        if (id == null) throw new Http.ApiError(401, "Invalid or expired access token");
        return accounts.get(id);
    }

    Account account(String guuId) throws Http.ApiError {
        Account a = guuId == null ? null : accounts.get(guuId.trim());
        if (a == null) throw Http.notFound("User not found");
        return a;
    }

    Account byPhone(String zone, String phone) {
        String id = byPhone.get(phoneKey(zone, phone));
        return id == null ? null : accounts.get(id);
    }

    Account newAccount() {
        Account a = new Account();
        a.guuId = nextId("user");
        a.referralCode = "LILY" + a.guuId;
        a.createdAt = now();
        accounts.put(a.guuId, a);
        return a;
    }

    /** The user's periods, oldest start first. */
    List<Period> periodsOf(String guuId) {
        List<Period> list = new ArrayList<>();
        for (Period p : periods.values()) if (p.guuId.equals(guuId)) list.add(p);
        list.sort(Comparator.comparing((Period p) -> p.start));
        return list;
    }

    List<Diary> diariesOf(String guuId) {
        List<Diary> list = new ArrayList<>();
        for (Diary d : diaries.values()) if (d.guuId.equals(guuId)) list.add(d);
        return list;
    }

    /** Adds amount (may be negative) to the user's points and records it in her point history. */
    void award(Account a, String type, String description, int amount) {
        PointEntry e = new PointEntry();
        e.guuId = a.guuId;
        e.type = type;
        e.description = description;
        e.amount = amount;
        e.createdAt = now();
        a.point += amount;
        pointHistory.add(e);
    }

    /**
     * Notifies user `to` of what `sender` did (null sender: the system). action names the kind
     * ("follow", "comment", "like_topic", "answer", ...), message is shown after the sender's name,
     * appLink is the lily:// link a tap opens (lily://topic?id=, lily://comment?id=,
     * lily://user?id=, lily://answer?id=) and object is the topic JSON whose title is shown (or
     * null). Nobody is notified of their own action: then null is returned.
     */
    Notification notify(Account to, Account sender, String action, String message, String appLink, Object object) {
        if (to == null || to == sender) return null;
        Notification n = new Notification();
        n.id = nextId("notification");
        n.guuId = to.guuId;
        n.senderId = sender == null ? null : sender.guuId;
        n.action = action;
        n.message = message;
        n.appLink = appLink;
        n.object = object;
        n.createdAt = now();
        notifications.put(n.id, n);
        return n;
    }

    /**
     * One thing a user did, listed in their profile's activities and in their followers' following
     * feed (ProfileApi). type: "new_topic" or "like_topic" (shown with the topic), "new_comment" or
     * "like_comment" (shown with the comment). topic and comment give the object's JSON as a viewer
     * sees it now (null when gone or not shown); an activity whose objects are all gone is skipped.
     */
    static final class Activity {
        String id;
        String guuId;
        String type;
        String objectId;
        java.util.function.Function<Account, Object> topic;
        java.util.function.Function<Account, Object> comment;
        long createdAt;
    }

    /**
     * Records an activity of actor, e.g. after a like:
     * store.logActivity(a, "like_topic", topicId, viewer -> topicJson(t, viewer), null).
     */
    Activity logActivity(Account actor, String type, String objectId,
                         java.util.function.Function<Account, Object> topic,
                         java.util.function.Function<Account, Object> comment) {
        Activity act = new Activity();
        act.id = nextId("activity");
        act.guuId = actor.guuId;
        act.type = type;
        act.objectId = objectId;
        act.topic = topic;
        act.comment = comment;
        act.createdAt = now();
        activities.put(act.id, act);
        return act;
    }

    /** Forgets actor's activities of this type on this object (an unlike, a deleted post). */
    void dropActivity(Account actor, String type, String objectId) {
        activities.values().removeIf(x -> x.guuId.equals(actor.guuId) && x.type.equals(type)
                && java.util.Objects.equals(x.objectId, objectId));
    }

    // ---------------------------------------------------------------- views

    int followersOf(String guuId) {
        int n = 0;
        for (Account a : accounts.values()) if (a.following.contains(guuId)) n++;
        return n;
    }

    /** The User object of entries/User; token is the caller's own guu_token (null for others). */
    Map<String, Object> userJson(Account a, String token, Account viewer) {
        Map<String, Object> u = publicUser(a, viewer);
        u.put("is_verified", a.verified);
        u.put("new_user", a.newUser);
        u.put("fb_id", a.fbId);
        u.put("email", a.email);
        u.put("phone_code", a.zone);
        u.put("phone_number", a.phone);
        u.put("birthday", a.birthday);
        u.put("guu_token", token);
        u.put("wallet", obj("guu_id", a.guuId, "balance", a.balance, "wallet_id", "W" + a.guuId,
                "currency", "LIC"));
        u.put("pregnancy", pregnancyJson(a));
        u.put("referral_code", a.referralCode);
        u.put("referral_count", a.referralCount);
        u.values().removeIf(v -> v == null);
        return u;
    }

    /** What anybody may see of a user (sender of a notification, author of a topic, ...). */
    Map<String, Object> publicUser(Account a, Account viewer) {
        // Without a picture of her own a user shows the default avatar (data.json "default_avatar").
        String avatar = a.avatar != null ? a.avatar : Catalogue.str(catalogue.root, "default_avatar", null);
        return obj("guu_id", a.guuId, "name", a.name, "avatar", avatar, "location", a.location,
                "bio", a.bio, "username", a.username, "point", a.point,
                "following_count", a.following.size(), "followed_count", followersOf(a.guuId),
                "is_followable", viewer == null || viewer == a ? 0 : (viewer.following.contains(a.guuId) ? 0 : 1),
                "level", catalogue.level(a.point));
    }

    Map<String, Object> pregnancyJson(Account a) {
        return obj("is_pregnant", a.isPregnant, "due_date", a.dueDate, "last_period_date", a.lastPeriodDate);
    }

    /** LanguageData: the user's language and the modules shown in it. */
    Map<String, Object> languageJson(Account a) {
        return obj("config_id", "cfg" + a.guuId, "guu_id", a.guuId, "lang", a.lang,
                "modules", catalogue.modules(a.lang));
    }
}
