/*
 * Part of the backend stand-in for the Lily app (stubs/server): user profiles. Follows (AuthLily's
 * follow/...: add, remove and the paged following and followers lists), the activity feeds
 * (activity/user: one user's activities with that user in meta.user_info; activity/following: the
 * activities of the users the caller follows), both newest first, paged by last_id and grouped
 * by day, and the avatar upload (UpImage's avatar) with the uploaded pictures served back.
 * Activities are the forum's non-anonymous topics and comments of the user, plus what other
 * handlers record through Store.logActivity (likes); a follow notifies the followed user through
 * Store.notify.
 */
package lily.server;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lily.server.Http.ApiError;
import lily.server.Http.Part;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;
import lily.server.Store.Activity;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class ProfileApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final ZoneId ZONE = ZoneId.of("Asia/Ho_Chi_Minh");

    private final Store store;
    /** Uploaded avatars: media id -> the picture. */
    private final Map<String, Part> avatars = new HashMap<>();

    ProfileApi(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.post("/auth/follow/add", this::follow)
                .post("/auth/follow/remove", this::unfollow)
                .get("/auth/follow/following", this::following)
                .get("/auth/follow/followers", this::followers)
                .get("/auth/activity/user", this::userActivities)
                .get("/auth/activity/following", this::followingActivities)
                .post("/upload/avatar", this::uploadAvatar)
                .get("/upload/avatar/*", this::avatarFile);
    }

    // ---------------------------------------------------------------- follows

    private Reply follow(Req req) throws ApiError {
        Account a = store.auth(req);
        Account other = store.account(req.need("guu_id"));
        if (other == a) throw badRequest("You cannot follow yourself");
        if (a.following.add(other.guuId)) {
            store.notify(other, a, "follow", "started following you", "lily://user?id=" + a.guuId, null);
        }
        return Reply.ok("Followed", null);
    }

    private Reply unfollow(Req req) throws ApiError {
        Account a = store.auth(req);
        Account other = store.account(req.need("guu_id"));
        a.following.remove(other.guuId);
        return Reply.ok("Unfollowed", null);
    }

    /** The users guu_id follows, in the order followed. */
    private Reply following(Req req) throws ApiError {
        Account viewer = store.auth(req);
        Account a = store.account(req.need("guu_id"));
        List<Account> list = new ArrayList<>();
        for (String id : a.following) if (store.accounts.containsKey(id)) list.add(store.accounts.get(id));
        return userPage(list, req, viewer);
    }

    /** The users following guu_id, in the order they joined. */
    private Reply followers(Req req) throws ApiError {
        Account viewer = store.auth(req);
        Account a = store.account(req.need("guu_id"));
        List<Account> list = new ArrayList<>();
        for (Account x : store.accounts.values()) if (x.following.contains(a.guuId)) list.add(x);
        return userPage(list, req, viewer);
    }

    /**
     * One page of users (is_followable as the viewer sees them). An empty list is answered
     * without data; a page past its end is a 404 whose message says "not found".
     */
    private Reply userPage(List<Account> list, Req req, Account viewer) throws ApiError {
        if (list.isEmpty()) return Reply.ok("No users", null);
        List<Account> page = Catalogue.page(list, req.optInt("page", 1), req.optInt("limit", 20));
        if (page.isEmpty()) throw notFound("No more users found");
        List<Map<String, Object>> users = new ArrayList<>();
        for (Account x : page) users.add(store.publicUser(x, viewer));
        return Reply.ok(users);
    }

    // ---------------------------------------------------------------- activities

    /** ActivitiesResponse: meta.user_info = the user (with private fields for oneself), data = day -> activities. */
    private Reply userActivities(Req req) throws ApiError {
        Account viewer = store.auth(req);
        Account a = store.account(req.need("guu_id"));
        Set<String> users = Collections.singleton(a.guuId);
        Map<String, Object> user = a == viewer ? store.userJson(a, null, viewer) : store.publicUser(a, viewer);
        Map<String, Object> meta = obj("code", 200, "message", "OK", "user_info", user);
        return Reply.envelope(200, meta, days(activitiesOf(users, viewer), req));
    }

    /** The activities of the users the caller follows. */
    private Reply followingActivities(Req req) throws ApiError {
        Account viewer = store.auth(req);
        return Reply.envelope(200, Http.meta(200, "OK"), days(activitiesOf(viewer.following, viewer), req));
    }

    /**
     * What these users did, newest first: the topics they posted ("new_topic") and their comments
     * and replies ("new_comment"), except anonymous ones, and the activities logged through
     * Store.logActivity (likes). Each is {"id", "type", "time", "detail_topic", "detail_comment"}.
     */
    private List<Map<String, Object>> activitiesOf(Set<String> users, Account viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Forum.Topic t : store.forum.topics.values()) {
            if (t.anonymous == 0 && users.contains(t.ownerId)) {
                list.add(activity("t" + t.id, "new_topic", t.createdAt, store.forum.topicJson(store, t, viewer), null));
            }
        }
        for (Forum.Comment c : store.forum.comments.values()) {
            if (c.anonymous == 0 && users.contains(c.ownerId)) {
                list.add(activity("c" + c.id, "new_comment", c.createdAt, null, store.forum.commentJson(store, c, viewer)));
            }
        }
        for (Activity x : store.activities.values()) {
            if (!users.contains(x.guuId)) continue;
            Object topic = x.topic == null ? null : x.topic.apply(viewer);
            Object comment = x.comment == null ? null : x.comment.apply(viewer);
            if (topic != null || comment != null) list.add(activity("a" + x.id, x.type, x.createdAt, topic, comment));
        }
        // Within one second: topics before comments before logged ones, each in the order made.
        list.sort(Comparator.comparing((Map<String, Object> m) -> (Long) m.get("created"))
                .thenComparing(m -> "tca".indexOf(((String) m.get("id")).charAt(0)))
                .thenComparing(m -> Long.parseLong(((String) m.get("id")).substring(1))).reversed());
        return list;
    }

    private static Map<String, Object> activity(String id, String type, long time, Object topic, Object comment) {
        return obj("id", id, "type", type, "time", String.valueOf(time), "detail_topic", topic,
                "detail_comment", comment, "created", time);
    }

    /**
     * The page after last_id ("" or absent: the first), at most limit activities, grouped under
     * their day ("dd/MM/yyyy") in order.
     */
    private Map<String, List<Map<String, Object>>> days(List<Map<String, Object>> newestFirst, Req req)
            throws ApiError {
        int limit = req.optInt("limit", 10);
        if (limit <= 0) limit = 10;
        String lastId = req.opt("last_id", null);
        int from = 0;
        if (lastId != null) {
            from = -1;
            for (int i = 0; i < newestFirst.size(); i++) if (newestFirst.get(i).get("id").equals(lastId)) from = i + 1;
            if (from < 0) throw notFound("Activity not found");
        }
        Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
        for (Map<String, Object> x : newestFirst.subList(from, Math.min(newestFirst.size(), from + limit))) {
            long time = (Long) x.remove("created");
            String day = DAY.format(Instant.ofEpochSecond(time).atZone(ZONE));
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(x);
        }
        return days;
    }

    // ---------------------------------------------------------------- avatar

    /** UploadData: {"media_id", "publish_url"}; the picture is then sent as userUpdate's avatar. */
    private Reply uploadAvatar(Req req) throws ApiError {
        store.auth(req);
        Part file = req.files.get("file");
        if (file == null || file.bytes.length == 0) throw badRequest("Missing file");
        String id = store.nextId("avatar");
        avatars.put(id, file);
        return Reply.ok("Uploaded", obj("media_id", id, "publish_url", req.origin + "/upload/avatar/" + id + ".jpg"));
    }

    private Reply avatarFile(Req req) throws ApiError {
        String id = req.rest.endsWith(".jpg") ? req.rest.substring(0, req.rest.length() - 4) : req.rest;
        Part p = avatars.get(id);
        if (p == null) throw notFound("Picture not found");
        return Reply.file(p.contentType == null ? "image/jpeg" : p.contentType, p.bytes);
    }
}
