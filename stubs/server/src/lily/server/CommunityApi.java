/*
 * Part of the backend stand-in for the Lily app (stubs/server): the community forum (AuthLily's
 * forum/..., rank/..., media/upload), the uploaded images under /download/media/ and the levels
 * page /web/app/level.html.
 *
 * Rules: lists are newest first and page from 1 (getTopics 10 a page), search from 0. The personal
 * feed holds the topics of the categories the user follows, of the users she follows and her own.
 * A topic page lists its top-level comments newest first, each with its last three replies (oldest
 * first) and a more_text when it has more; comment/sub pages the older replies before last_id;
 * comment/before and comment/after give the neighbours of a comment in the order its list shows
 * them. A reply to a reply joins the same top-level comment. Likes, votes and follows are one per
 * user (a second one is a 400). Points: a topic +5, a comment +2, a like received on a topic or a
 * comment +1 (-1 when taken back), each kept in the point history (forum/history, grouped by day);
 * rank/top sums the points of the last `days` days, rank/list ranks all-time points. Comments,
 * replies, mentions ("@[name|guu_id]") and likes on another user's content notify that user.
 */
package lily.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lily.server.Forum.Comment;
import lily.server.Forum.Option;
import lily.server.Forum.Topic;
import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;
import lily.server.Store.Media;
import lily.server.Store.PointEntry;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

/**
 * Holds the HTTP handlers for the forum, ranks, uploads and the levels page; it keeps no state of
 * its own, only the Store and the Forum object taken from it, so every handler reads and changes
 * those shared objects.
 */
final class CommunityApi {

    /**
     * Default page size for topic, comment and history lists, and the window size for comment/sub
     * and the comment neighbour lists.
     */
    static final int PAGE = 10;
    /**
     * The three point values are both awarded by the handlers and printed on the levels page, so
     * changing one changes both.
     */
    static final int TOPIC_POINTS = 5;
    static final int COMMENT_POINTS = 2;
    static final int LIKE_POINTS = 1;
    /**
     * History days are cut at local midnight in this zone (UTC+7), so an entry at 18:00 UTC shows
     * under the next day at 01:00.
     */
    static final ZoneId ZONE = ZoneId.of("Asia/Ho_Chi_Minh");
    /**
     * Group 1 is the shown name (may be empty, cannot hold "|" or "]"), group 2 the guu id;
     * "@[Lan|123]" gives "Lan" and "123", and only group 2 is used.
     */
    static final Pattern MENTION = Pattern.compile("@\\[([^|\\]]*)\\|([^\\]]+)\\]");

    private final Store store;
    /**
     * The same object as store.forum, taken once at construction.
     */
    private final Forum forum;

    CommunityApi(Store store) {
        this.store = store;
        this.forum = store.forum;
    }

    void register(Http.Router r) {
        // Paired routes (follow/unfollow, like/unlike, before/after) share one handler with a flag
        // that picks the direction.
        r.get("/auth/forum/menu", this::menu)
                .get("/auth/forum/categories", this::allCategories)
                .get("/auth/forum/categories/user", this::userCategories)
                .post("/auth/forum/category/follow", req -> follow(req, true))
                .post("/auth/forum/category/unfollow", req -> follow(req, false))
                .get("/auth/forum/topics/personal", this::personalTopics)
                .get("/auth/forum/topics", this::categoryTopics)
                .get("/auth/forum/topics/no_answer", this::noAnswerTopics)
                .get("/auth/forum/search", this::search)
                .get("/auth/forum/topic", this::topicDetail)
                .post("/auth/forum/topic/add", this::addTopic)
                .post("/auth/forum/topic/like", req -> likeTopic(req, true))
                .post("/auth/forum/topic/unlike", req -> likeTopic(req, false))
                .post("/auth/forum/poll/vote", this::vote)
                .post("/auth/forum/comment/add", this::addComment)
                .get("/auth/forum/comment/sub", this::subComments)
                .get("/auth/forum/comment", this::singleComment)
                .get("/auth/forum/comment/before", req -> neighbours(req, true))
                .get("/auth/forum/comment/after", req -> neighbours(req, false))
                .post("/auth/forum/comment/like", req -> likeComment(req, true))
                .post("/auth/forum/comment/unlike", req -> likeComment(req, false))
                .post("/auth/forum/report", this::report)
                .get("/auth/forum/history", this::history)
                .get("/auth/rank/top", this::topRank)
                .get("/auth/rank/list", this::rank)
                .post("/auth/media/upload", this::upload)
                .get("/download/media/*", this::mediaFile)
                .get("/web/app/level.html", this::levelPage);
    }

    /** The caller when the request carries a valid token, else null (calls open to anybody). */
    private Account viewer(Req req) {
        // Overwrites the origin on the one shared Forum before any JSON is built for this request,
        // so the last request to pass here or through auth sets it for all.
        forum.origin = req.origin;
        // Unlike auth, a missing or unknown token gives null instead of an error, so these calls
        // also answer anonymous callers.
        String token = req.param("access_token");
        String id = token == null ? null : store.tokens.get(token.trim());
        return id == null ? null : store.accounts.get(id);
    }

    private Account auth(Req req) throws ApiError {
        // Same origin step as viewer; store.auth then decides the error for a bad or missing
        // token.
        forum.origin = req.origin;
        return store.auth(req);
    }

    // ---------------------------------------------------------------- categories

    private List<Map<String, Object>> categoriesJson(Account viewer, boolean followedOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : forum.categories(store.catalogue)) {
            Map<String, Object> json = forum.categoryJson(store.catalogue, c, viewer);
            // Comparing from the Integer side avoids a null check when "followed" is absent; only
            // an Integer 1 counts as followed.
            if (!followedOnly || Integer.valueOf(1).equals(json.get("followed"))) list.add(json);
        }
        return list;
    }

    /**
     * The menu is open to anybody, so viewer may be null when passed on.
     */
    private Reply menu(Req req) {
        return Reply.ok(categoriesJson(viewer(req), false));
    }

    private Reply allCategories(Req req) throws ApiError {
        return Reply.ok(categoriesJson(auth(req), false));
    }

    private Reply userCategories(Req req) throws ApiError {
        return Reply.ok(categoriesJson(auth(req), true));
    }

    private Reply follow(Req req, boolean follow) throws ApiError {
        Account a = auth(req);
        // The category must exist before the follow set is touched, so an unknown seoname is a 404
        // and not a 400.
        String seoname = req.need("seoname");
        if (forum.category(store.catalogue, seoname) == null) throw notFound("Category not found");
        // Works on a copy so the add/remove result can reject a repeat before anything is stored.
        Set<String> set = new LinkedHashSet<>(forum.followed(store.catalogue, a));
        // Set.add returns false when already present and remove false when absent; either way the
        // call fails with 400 and nothing changes.
        if (follow ? !set.add(seoname) : !set.remove(seoname)) {
            throw badRequest(follow ? "You already follow this category" : "You do not follow this category");
        }
        // Replaces the user's whole followed set with the updated copy.
        forum.followedCats.put(a.guuId, set);
        return Reply.ok(follow ? "Category followed" : "Category left", null);
    }

    // ---------------------------------------------------------------- topic lists

    private List<Map<String, Object>> topicsJson(List<Topic> topics, Account viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Topic t : topics) list.add(forum.topicJson(store, t, viewer));
        return list;
    }

    private Reply personalTopics(Req req) throws ApiError {
        Account a = auth(req);
        Set<String> cats = forum.followed(store.catalogue, a);
        List<Topic> feed = new ArrayList<>();
        for (Topic t : forum.newestTopics()) {
            // An anonymous topic never enters the feed through its owner being followed, so the
            // feed does not reveal who wrote it; it can still come in through its category or
            // because it is the caller's own.
            boolean followedOwner = t.anonymous == 0 && a.following.contains(t.ownerId);
            if (cats.contains(t.category) || followedOwner || t.ownerId.equals(a.guuId)) feed.add(t);
        }
        // Only this list takes its page size from the request; categoryTopics always uses PAGE.
        return Reply.ok(topicsJson(Catalogue.page(feed, req.optInt("page", 1), req.optInt("limit", PAGE)), a));
    }

    private Reply categoryTopics(Req req) throws ApiError {
        Account viewer = viewer(req);
        String seoname = req.need("seoname");
        if (forum.category(store.catalogue, seoname) == null) throw notFound("Category not found");
        List<Topic> list = new ArrayList<>();
        for (Topic t : forum.newestTopics()) if (t.category.equals(seoname)) list.add(t);
        // The limit parameter is not read here; pages are always PAGE topics.
        return Reply.ok(topicsJson(Catalogue.page(list, req.optInt("page", 1), PAGE), viewer));
    }

    private Reply noAnswerTopics(Req req) throws ApiError {
        Account a = auth(req);
        // Times are in epoch seconds, so the window is hours × 3600; with the default 24 a topic
        // from 25 hours ago is left out.
        long since = Store.now() - 3600L * req.optInt("hours", 24);
        List<Topic> list = new ArrayList<>();
        for (Topic t : forum.newestTopics()) {
            // Only topics with no comments at all within the window qualify.
            if (t.createdAt >= since && forum.commentCount(t.id) == 0) list.add(t);
        }
        // Always the first page; only the limit can be chosen.
        return Reply.ok(topicsJson(Catalogue.page(list, 1, req.optInt("limit", PAGE)), a));
    }

    /** Topics whose title or text holds every word of q, ignoring case and Vietnamese accents. */
    private Reply search(Req req) throws ApiError {
        Account a = auth(req);
        String type = req.opt("type", "forum_topic");
        if (!type.equals("forum_topic")) throw badRequest("Unknown search type " + type);
        // A blank q folds to the empty string, which every text contains, so every topic matches.
        String[] words = fold(req.need("q")).split("\\s+");
        List<Topic> found = new ArrayList<>();
        for (Topic t : forum.newestTopics()) {
            String text = fold(t.title + " " + t.description);
            boolean all = true;
            // Non-short-circuit AND: every word is checked, and one missing word makes the topic
            // miss.
            for (String w : words) all &= text.contains(w);
            if (all) found.add(t);
        }
        // This endpoint counts pages from 0; a negative page is clamped to 0 and shifted by one
        // for Catalogue.page.
        int page = Math.max(req.optInt("page", 0), 0);
        return Reply.ok(topicsJson(Catalogue.page(found, page + 1, req.optInt("limit", PAGE)), a));
    }

    static String fold(String s) {
        // Lower-casing first turns Đ into đ, which NFD does not split into d plus a mark, hence
        // the explicit replace; e.g. "Đầu Tiên" becomes "dầu tiên" before normalising.
        String n = Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace('đ', 'd'), Normalizer.Form.NFD);
        // NFD separates base letters from their combining marks, and removing \p{M} leaves the
        // base letters, so "dầu tiên" folds to "dau tien".
        return n.replaceAll("\\p{M}+", "").trim();
    }

    // ---------------------------------------------------------------- one topic

    private Topic topic(String id) throws ApiError {
        // Ids are trimmed before lookup; a null or unknown id is a 404.
        Topic t = id == null ? null : forum.topics.get(id.trim());
        if (t == null) throw notFound("Topic not found");
        return t;
    }

    private Reply topicDetail(Req req) throws ApiError {
        Account a = auth(req);
        Topic t = topic(req.need("topic_id"));
        List<Map<String, Object>> comments = new ArrayList<>();
        // Pages the topic's top-level comments; replies are not paged here.
        for (Comment c : Catalogue.page(forum.topComments(t.id), req.optInt("page", 1), req.optInt("limit", PAGE))) {
            comments.add(forum.commentJson(store, c, a));
        }
        return Reply.ok(obj("topic_info", forum.topicJson(store, t, a), "topic_comments", comments,
                "poll_info", forum.pollInfoJson(t, a), "poll_result", forum.pollResultJson(t, a),
                "media_attachments", forum.mediaJson(store, t.media)));
    }

    /** TopicAdd as JSON: access_token, title, description, is_anonymous, category_seoname, poll_options, media_id. */
    private Reply addTopic(Req req) throws ApiError {
        // This call takes a JSON body, not form fields, so everything below reads from the parsed
        // object.
        JsonElement body = req.json();
        if (!body.isJsonObject()) throw badRequest("Invalid topic");
        JsonObject o = body.getAsJsonObject();
        String token = string(o, "access_token");
        // Copies a token sent in the JSON body into the form fields, so auth finds it in the
        // request.
        if (token != null) req.form.put("access_token", token);
        // Authentication comes before validation, so a bad token fails before any missing field.
        Account a = auth(req);
        String title = string(o, "title");
        String description = string(o, "description");
        String seoname = string(o, "category_seoname");
        // string() turns blank values into null, so a whitespace-only title counts as missing.
        if (title == null) throw badRequest("Missing title");
        if (description == null) throw badRequest("Missing description");
        if (seoname == null || forum.category(store.catalogue, seoname) == null) throw badRequest("Choose a category");
        List<String> answers = new ArrayList<>();
        if (o.has("poll_options") && o.get("poll_options").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("poll_options")) {
                // Null and blank options are dropped and the rest trimmed before counting.
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) answers.add(e.getAsString().trim());
            }
            // Zero usable options means a topic without a poll; exactly one is refused.
            if (answers.size() == 1) throw badRequest("A poll needs at least two options");
        }
        String mediaId = string(o, "media_id");
        // The media must already be uploaded through media/upload.
        if (mediaId != null && !store.media.containsKey(mediaId)) throw badRequest("Unknown media_id");

        Topic t = new Topic();
        t.id = store.nextId("topic");
        t.ownerId = a.guuId;
        t.title = title;
        t.description = description;
        t.category = seoname;
        // Only an is_anonymous of exactly 1 marks the topic anonymous; any other value gives 0.
        t.anonymous = o.has("is_anonymous") && o.get("is_anonymous").getAsInt() == 1 ? 1 : 0;
        t.createdAt = Store.now();
        if (mediaId != null) t.media.add(mediaId);
        for (String answer : answers) {
            Option op = new Option();
            // Option ids come from one store-wide counter, so each is unique across topics, which
            // lets vote find the topic from the option id alone.
            op.id = store.nextId("poll_option");
            op.answer = answer;
            t.options.add(op);
        }
        // Set even when the topic has no options.
        t.pollCreatedAt = t.createdAt;
        forum.topics.put(t.id, t);
        // The topic is stored before the points are awarded.
        store.award(a, "NEW_TOPIC", "Đăng chủ đề: " + t.title, TOPIC_POINTS);
        return Reply.ok("Topic posted", obj("topic_id", t.id));
    }

    /**
     * Null for a missing field, a JSON null or a blank string; otherwise the trimmed text.
     */
    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    private Reply likeTopic(Req req, boolean like) throws ApiError {
        Account a = auth(req);
        Topic t = topic(req.need("topic_id"));
        // The likes set gives one like per user: a repeated like or an unlike without a like is a
        // 400 and changes nothing.
        if (like ? !t.likes.add(a.guuId) : !t.likes.remove(a.guuId)) {
            throw badRequest(like ? "You already like this topic" : "You do not like this topic");
        }
        // The like shows in the liker's activities (ProfileApi) until taken back.
        if (like) store.logActivity(a, "like_topic", t.id, v -> forum.topicJson(store, t, v), null);
        else store.dropActivity(a, "like_topic", t.id);
        Account owner = store.accounts.get(t.ownerId);
        // Liking one's own topic, or a topic whose owner has no account, earns and notifies
        // nobody.
        if (owner != null && owner != a) {
            // An unlike takes back the point with a negative entry in the history instead of
            // deleting the earlier one.
            store.award(owner, like ? "RECEIVED_LIKE_TOPIC" : "UNRECEIVED_LIKE_TOPIC",
                    (like ? "Được thích chủ đề: " : "Bị bỏ thích chủ đề: ") + t.title, like ? LIKE_POINTS : -LIKE_POINTS);
            // Only a like notifies; taking it back is silent.
            if (like) store.notify(owner, a, "like_topic", "đã thích chủ đề của bạn",
                    "lily://topic?id=" + t.id, topicRef(t));
        }
        return Reply.ok(like ? "Liked" : "Unliked", null);
    }

    private Reply vote(Req req) throws ApiError {
        Account a = auth(req);
        String optionId = req.need("option_id");
        // Scans every topic's options, as the request names only the option.
        for (Topic t : forum.topics.values()) {
            for (Option op : t.options) {
                if (!op.id.equals(optionId)) continue;
                // One vote per poll: a vote for any option of the same topic, even the same one,
                // makes a second vote a 400; there is no way to change a vote.
                for (Option other : t.options) {
                    if (other.voters.contains(a.guuId)) throw badRequest("You have already voted in this poll");
                }
                op.voters.add(a.guuId);
                return Reply.ok("Voted", null);
            }
        }
        // Reached only when no topic holds the option id.
        throw notFound("Poll option not found");
    }

    /** The Topic a notification points at: its id and title. */
    private static Map<String, Object> topicRef(Topic t) {
        return obj("topic_id", t.id, "title", t.title);
    }

    // ---------------------------------------------------------------- comments

    private Comment comment(String id) throws ApiError {
        // Trimmed lookup; null or unknown ids are a 404.
        Comment c = id == null ? null : forum.comments.get(id.trim());
        if (c == null) throw notFound("Comment not found");
        return c;
    }

    private Reply addComment(Req req) throws ApiError {
        Account a = auth(req);
        Topic t = topic(req.need("topic_id"));
        String text = req.need("content");
        String parentId = req.opt("parent_id", null);
        Comment parent = null;
        if (parentId != null) {
            parent = comment(parentId);
            // A reply to a reply is attached to that reply's top-level comment, so comments nest
            // one level deep and notifications go to that comment's owner.
            if (parent.parentId != null) parent = forum.comments.get(parent.parentId);
            // The parent must belong to the same topic; a parent from another topic is a 400 even
            // though it exists.
            if (!parent.topicId.equals(t.id)) throw badRequest("The comment is not in this topic");
        }
        String mediaId = req.opt("media_id", null);
        if (mediaId != null && !store.media.containsKey(mediaId)) throw badRequest("Unknown media_id");

        Comment c = new Comment();
        c.id = store.nextId("comment");
        c.topicId = t.id;
        c.parentId = parent == null ? null : parent.id;
        c.ownerId = a.guuId;
        c.text = text;
        // Only is_anonymous=1 makes the comment anonymous.
        c.anonymous = req.optInt("is_anonymous", 0) == 1 ? 1 : 0;
        c.createdAt = Store.now();
        if (mediaId != null) c.media.add(mediaId);
        forum.comments.put(c.id, c);
        store.award(a, "NEW_COMMENT", "Bình luận trong: " + t.title, COMMENT_POINTS);

        // Notifications for an anonymous comment are sent with a null sender instead of the
        // commenter's account.
        Account sender = c.anonymous == 1 ? null : a;
        String link = "lily://comment?id=" + c.id;
        // Each person is notified at most once, in the order reply, topic owner, mention; the
        // commenter is seeded in so they are never told of their own comment.
        Set<String> told = new LinkedHashSet<>();
        told.add(a.guuId);
        // When the parent's owner is also the topic owner, the reply notice goes out and the topic
        // notice is skipped.
        if (parent != null && told.add(parent.ownerId) && store.accounts.containsKey(parent.ownerId)) {
            store.notify(store.accounts.get(parent.ownerId), sender, "reply_comment",
                    "đã trả lời bình luận của bạn trong", link, topicRef(t));
        }
        if (told.add(t.ownerId) && store.accounts.containsKey(t.ownerId)) {
            store.notify(store.accounts.get(t.ownerId), sender, "comment_topic",
                    "đã bình luận trong chủ đề của bạn", link, topicRef(t));
        }
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            // The id in the mention is trimmed; ids with no account are ignored.
            Account mentioned = store.accounts.get(m.group(2).trim());
            if (mentioned != null && told.add(mentioned.guuId)) {
                store.notify(mentioned, sender, "mention", "đã nhắc đến bạn trong", link, topicRef(t));
            }
        }
        return Reply.ok("Comment posted", forum.commentJson(store, c, a));
    }

    /** CommentsData: {"more_text", "data": [TopicComment]}. */
    private Map<String, Object> commentsData(List<Comment> list, int more, Account viewer, boolean replies) {
        List<Map<String, Object>> json = new ArrayList<>();
        for (Comment c : list) json.add(forum.commentJson(store, c, viewer));
        // more_text is null when nothing is left; otherwise Forum builds the text from the count,
        // worded for replies or for comments.
        return obj("more_text", more > 0 ? (replies ? Forum.moreReplies(more) : Forum.moreComments(more)) : null,
                "data", json);
    }

    /** The replies of comment_id that come before last_id (all of them without one), the latest PAGE. */
    private Reply subComments(Req req) throws ApiError {
        Account a = auth(req);
        Comment parent = comment(req.need("comment_id"));
        List<Comment> replies = forum.replies(parent.id);
        String lastId = req.opt("last_id", null);
        int end = replies.size();
        if (lastId != null) {
            // An unknown last_id is a 404 from comment(); one that exists but is not a reply of
            // this comment gives -1 and a 400.
            end = replies.indexOf(comment(lastId));
            if (end < 0) throw badRequest("The reply is not under this comment");
        }
        // Example: 25 replies and no last_id give end 25 and from 15, so replies 15–24 come back
        // with more 15; passing the reply at index 15 as last_id then gives 5–14 with more 5.
        int from = Math.max(0, end - PAGE);
        return Reply.ok(commentsData(replies.subList(from, end), from, a, true));
    }

    /** The list a comment sits in, in the order the app shows it. */
    private List<Comment> siblings(Comment c) {
        // A reply's neighbours are the other replies of its top-level comment; a top-level
        // comment's are the topic's top-level comments.
        return c.parentId == null ? forum.topComments(c.topicId) : forum.replies(c.parentId);
    }

    private Map<String, Object> neighbours(Comment c, boolean before, int limit, Account viewer) {
        List<Comment> list = siblings(c);
        int i = list.indexOf(c);
        if (before) {
            // Before: up to limit items just ahead of the comment, with the number still earlier
            // as the "more" count.
            int from = Math.max(0, i - limit);
            return commentsData(list.subList(from, i), from, viewer, c.parentId != null);
        }
        // After: up to limit items just past the comment; example: 30 items, comment at 12, limit
        // 10 gives 13–22 and more 7, while before gives 2–11 and more 2.
        int to = Math.min(list.size(), i + 1 + limit);
        return commentsData(list.subList(i + 1, to), list.size() - to, viewer, c.parentId != null);
    }

    /** SingleData: the comment with its topic, its parent (for a reply) and PAGE neighbours each side. */
    private Reply singleComment(Req req) throws ApiError {
        Account a = auth(req);
        Comment c = comment(req.need("comment_id"));
        Topic t = topic(c.topicId);
        Map<String, Object> info = forum.commentJson(store, c, a);
        // Only a reply carries its parent_comment, added to the comment's own JSON.
        if (c.parentId != null) info.put("parent_comment", forum.commentJson(store, forum.comments.get(c.parentId), a));
        return Reply.ok(obj("topic_info", forum.topicJson(store, t, a), "comment_info", info,
                "before_comments", neighbours(c, true, PAGE, a), "after_comments", neighbours(c, false, PAGE, a),
                "poll_info", forum.pollInfoJson(t, a), "poll_result", forum.pollResultJson(t, a),
                "media_attachments", forum.mediaJson(store, t.media)));
    }

    private Reply neighbours(Req req, boolean before) throws ApiError {
        Account a = auth(req);
        Comment c = comment(req.need("comment_id"));
        // The limit is at least 1, so a window is never asked for empty.
        return Reply.ok(neighbours(c, before, Math.max(1, req.optInt("limit", PAGE)), a));
    }

    private Reply likeComment(Req req, boolean like) throws ApiError {
        Account a = auth(req);
        Comment c = comment(req.need("comment_id"));
        // Same one-like-per-user rule as for topics.
        if (like ? !c.likes.add(a.guuId) : !c.likes.remove(a.guuId)) {
            throw badRequest(like ? "You already like this comment" : "You do not like this comment");
        }
        if (like) store.logActivity(a, "like_comment", c.id, null, v -> forum.commentJson(store, c, v));
        else store.dropActivity(a, "like_comment", c.id);
        Account owner = store.accounts.get(c.ownerId);
        // The topic is looked up only for its title in the point history and for the notification.
        Topic t = forum.topics.get(c.topicId);
        if (owner != null && owner != a) {
            store.award(owner, like ? "RECEIVED_LIKE_COMMENT" : "UNRECEIVED_LIKE_COMMENT",
                    (like ? "Được thích bình luận trong: " : "Bị bỏ thích bình luận trong: ") + t.title,
                    like ? LIKE_POINTS : -LIKE_POINTS);
            if (like) store.notify(owner, a, "like_comment", "đã thích bình luận của bạn trong",
                    "lily://comment?id=" + c.id, topicRef(t));
        }
        return Reply.ok(like ? "Liked" : "Unliked", null);
    }

    private Reply report(Req req) throws ApiError {
        Account a = auth(req);
        String type = req.need("type");
        String id = req.need("id");
        // Only checks that the target exists; an unknown id is a 404 from the lookup.
        if (type.equals("topic")) topic(id);
        else if (type.equals("comment")) comment(id);
        else throw badRequest("Unknown report type " + type);
        for (Forum.Report r : forum.reports) {
            // One report per reporter per target; a repeat is a 400.
            if (r.type.equals(type) && r.targetId.equals(id) && r.reporterId.equals(a.guuId)) {
                throw badRequest("You have already reported this " + type);
            }
        }
        Forum.Report r = new Forum.Report();
        r.type = type;
        r.targetId = id;
        r.reporterId = a.guuId;
        // reason is read after the duplicate check, so a repeat without reason still gets the
        // duplicate error.
        r.reason = req.need("reason");
        r.note = req.opt("note", "");
        r.createdAt = Store.now();
        forum.reports.add(r);
        return Reply.ok("Report received", null);
    }

    // ---------------------------------------------------------------- points and ranks

    /** The user's point history, newest first, page by page, grouped under "dd/MM/yyyy" days. */
    private Reply history(Req req) throws ApiError {
        Account a = auth(req);
        List<PointEntry> mine = new ArrayList<>();
        // Inserting at 0 reverses store.pointHistory while keeping only the caller's entries.
        for (PointEntry e : store.pointHistory) if (e.guuId.equals(a.guuId)) mine.add(0, e);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm");
        Map<String, List<Map<String, Object>>> sections = new LinkedHashMap<>();
        // Paging comes before grouping, so one day can be split across two pages.
        for (PointEntry e : Catalogue.page(mine, req.optInt("page", 1), req.optInt("limit", PAGE))) {
            Instant at = Instant.ofEpochSecond(e.createdAt);
            // The LinkedHashMap keeps days in the order first met, so sections follow the reversed
            // entry order.
            sections.computeIfAbsent(day.format(at.atZone(ZONE)), k -> new ArrayList<>())
                    .add(obj("type", e.type, "description", e.description, "time", time.format(at.atZone(ZONE)),
                            "amount", e.amount));
        }
        return Reply.ok(sections);
    }

    /** RankInfo: {"info": User, "range_point", "myselt"}. */
    private Map<String, Object> rankJson(Account a, int range, Account viewer) {
        // myselt is 1 only on the caller's own row.
        return obj("info", store.publicUser(a, viewer), "range_point", range, "myselt", a == viewer ? 1 : 0);
    }

    private Reply topRank(Req req) throws ApiError {
        Account viewer = auth(req);
        // The window is days × 86400 seconds back from now, 7 days by default.
        long since = Store.now() - 86400L * req.optInt("days", 7);
        Map<String, Integer> sums = new HashMap<>();
        for (PointEntry e : store.pointHistory) {
            // Negative entries from taken-back likes lower the sums as well.
            if (e.createdAt >= since) sums.merge(e.guuId, e.amount, Integer::sum);
        }
        List<Account> ranked = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            // Users whose window sum is zero or below, or whose account is gone, are left out.
            if (e.getValue() > 0 && store.accounts.containsKey(e.getKey())) ranked.add(store.accounts.get(e.getKey()));
        }
        // Higher window sum first; equal sums fall back to all-time points, so with 6 each in the
        // window, a user with 80 points ranks above one with 50.
        ranked.sort((x, y) -> sums.get(y.guuId) - sums.get(x.guuId) != 0
                ? sums.get(y.guuId) - sums.get(x.guuId) : y.point - x.point);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : ranked.subList(0, Math.min(ranked.size(), req.optInt("limit", PAGE)))) {
            list.add(rankJson(a, sums.get(a.guuId), viewer));
        }
        return Reply.ok(list);
    }

    private Reply rank(Req req) throws ApiError {
        Account viewer = auth(req);
        List<Account> ranked = new ArrayList<>();
        // The caller is always ranked, even at zero points, though the limit may still cut them
        // off.
        for (Account a : store.accounts.values()) if (a.point > 0 || a == viewer) ranked.add(a);
        // Descending by all-time points; ties keep the order of store.accounts.values().
        ranked.sort((x, y) -> y.point - x.point);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : ranked.subList(0, Math.min(ranked.size(), req.optInt("limit", PAGE)))) {
            list.add(rankJson(a, a.point, viewer));
        }
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- images and pages

    /** UploadResponse: {"media_id", "publish_url", "type", "status", "key"}; the file part is "file". */
    private Reply upload(Req req) throws ApiError {
        Account a = auth(req);
        Http.Part file = req.files.get("file");
        // The multipart part must be named "file" and be non-empty.
        if (file == null || file.bytes.length == 0) throw badRequest("Missing file");
        Media m = new Media();
        m.id = store.nextId("media");
        m.guuId = a.guuId;
        m.type = "image";
        // When the part has no type, or only a multipart one, the type is guessed from the file
        // name.
        m.contentType = file.contentType == null || file.contentType.startsWith("multipart/")
                ? guessType(file.fileName) : file.contentType;
        // Only the exact string "1" marks the image nsfw.
        m.nsfw = "1".equals(req.opt("nsfw", "0")) ? 1 : 0;
        m.bytes = file.bytes;
        String name = file.fileName == null ? "" : file.fileName;
        // The extension from the last dot of the original name is added to the URL; e.g.
        // "photo.JPG" as media 42 gives origin + "/download/media/42.JPG", and a name without a
        // dot gives a URL without an extension.
        m.url = req.origin + "/download/media/" + m.id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        store.media.put(m.id, m);
        return Reply.ok("Uploaded", obj("media_id", m.id, "publish_url", m.url, "type", m.type, "status", 1,
                "key", "media/" + m.id));
    }

    private static String guessType(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        // Any name not ending in .png or .webp, including none, is served as JPEG.
        return "image/jpeg";
    }

    private Reply mediaFile(Req req) throws ApiError {
        // Cuts the rest of the path at its first dot, so "42.JPG" looks up media "42" whatever the
        // extension; no token is needed to fetch a file.
        String id = req.rest.contains(".") ? req.rest.substring(0, req.rest.indexOf('.')) : req.rest;
        Media m = store.media.get(id);
        if (m == null) throw notFound("No such file");
        return Reply.file(m.contentType, m.bytes);
    }

    /** The levels page of RankInfoFragment: each level with the points it starts at. */
    private Reply levelPage(Req req) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Cấp độ</title></head><body><h1>Cấp độ thành viên</h1><ul>");
        // Levels are listed in the order they appear in data.json; each must have min_point.
        for (JsonObject l : store.catalogue.list("levels")) {
            html.append("<li style=\"color:").append(Catalogue.str(l, "level_color", "#000")).append("\"><b>")
                    .append(Catalogue.str(l, "level_name", "")).append("</b> – ")
                    .append(l.get("min_point").getAsInt()).append(" điểm: ")
                    .append(Catalogue.str(l, "level_description", "")).append("</li>");
        }
        // The point rules shown come from the same constants the handlers award.
        html.append("</ul><p>Đăng chủ đề +").append(TOPIC_POINTS).append(", bình luận +").append(COMMENT_POINTS)
                .append(", mỗi lượt thích nhận được +").append(LIKE_POINTS).append(".</p></body></html>");
        return Reply.file("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
