/*
 * Part of the backend stand-in for the Lily app (stubs/server): the community forum's state
 * (topics, comments and replies, likes, polls and votes, followed categories, reports) and the
 * JSON views of it that CommunityApi answers with (Topic, TopicComment, Category, PollInfo,
 * PollOption, Attachment). Categories come from data.json ("forum_categories"); a user follows
 * the ones marked "default" until she follows or leaves one. All access runs under LilyServer's
 * single lock.
 */
package lily.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lily.server.Store.Account;
import lily.server.Store.Media;

import static lily.server.Http.obj;

final class Forum {

    /** Replies shown under a comment in a topic's page; the rest is behind "more replies". */
    static final int SHOWN_REPLIES = 3;

    static final class Topic {
        String id;
        String ownerId;
        String title;
        String description;
        String category;
        int anonymous;
        long createdAt;
        final List<String> media = new ArrayList<>();
        /** Poll options in order, empty for a topic without a poll. */
        final List<Option> options = new ArrayList<>();
        long pollCreatedAt;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Option {
        String id;
        String answer;
        final Set<String> voters = new LinkedHashSet<>();
    }

    static final class Comment {
        String id;
        String topicId;
        /** The top-level comment this one replies to; null for a top-level comment. */
        String parentId;
        String ownerId;
        String text;
        int anonymous;
        long createdAt;
        final List<String> media = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Report {
        String type;
        String targetId;
        String reporterId;
        String reason;
        String note;
        long createdAt;
    }

    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    /** guu_id -> seonames followed; absent until the user first follows or leaves a category. */
    final Map<String, Set<String>> followedCats = new LinkedHashMap<>();
    /** scheme://host:port the app reaches the server at, for the topics' permanent_url. */
    String origin = "http://127.0.0.1:" + LilyServer.DEFAULT_PORT;

    // ---------------------------------------------------------------- queries

    List<JsonObject> categories(Catalogue catalogue) {
        return catalogue.list("forum_categories");
    }

    JsonObject category(Catalogue catalogue, String seoname) {
        for (JsonObject c : categories(catalogue)) {
            if (c.get("seoname").getAsString().equals(seoname)) return c;
        }
        return null;
    }

    Set<String> followed(Catalogue catalogue, Account a) {
        Set<String> set = followedCats.get(a.guuId);
        if (set != null) return set;
        set = new LinkedHashSet<>();
        for (JsonObject c : categories(catalogue)) {
            if (c.has("default") && c.get("default").getAsBoolean()) set.add(c.get("seoname").getAsString());
        }
        return set;
    }

    /** Every topic, newest first. */
    List<Topic> newestTopics() {
        List<Topic> list = new ArrayList<>(topics.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** The top-level comments of a topic, newest first (the order the topic page lists them). */
    List<Comment> topComments(String topicId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.topicId.equals(topicId) && c.parentId == null) list.add(0, c);
        }
        return list;
    }

    /** The replies to a comment, oldest first (the order they are read in). */
    List<Comment> replies(String parentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (parentId.equals(c.parentId)) list.add(c);
        }
        return list;
    }

    int commentCount(String topicId) {
        int n = 0;
        for (Comment c : comments.values()) if (c.topicId.equals(topicId)) n++;
        return n;
    }

    int topicCount(String seoname) {
        int n = 0;
        for (Topic t : topics.values()) if (t.category.equals(seoname)) n++;
        return n;
    }

    // ---------------------------------------------------------------- views

    Map<String, Object> categoryJson(Catalogue catalogue, JsonObject c, Account viewer) {
        String seoname = c.get("seoname").getAsString();
        return obj("name", c.get("name").getAsString(), "seoname", seoname,
                "color", Catalogue.str(c, "color", null),
                "topic_count", topicCount(seoname),
                "followed", viewer != null && followed(catalogue, viewer).contains(seoname) ? 1 : 0);
    }

    /** The owner as others see her: a nameless stand-in when she posted anonymously. */
    Map<String, Object> ownerJson(Store store, String ownerId, int anonymous, Account viewer) {
        if (anonymous == 1) return obj("guu_id", "0", "name", "Ẩn danh", "point", 0);
        Account owner = store.accounts.get(ownerId);
        return owner == null ? null : store.publicUser(owner, viewer);
    }

    List<Map<String, Object>> mediaJson(Store store, List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Media m = store.media.get(id);
            if (m != null) list.add(obj("media_id", m.id, "type", m.type, "nsfw", m.nsfw,
                    "storage", "local", "publish_url", m.url));
        }
        return list;
    }

    Map<String, Object> topicJson(Store store, Topic t, Account viewer) {
        JsonObject c = category(store.catalogue, t.category);
        return obj("topic_id", t.id, "owner", ownerJson(store, t.ownerId, t.anonymous, viewer),
                "title", t.title, "description", t.description,
                "permanent_url", origin + "/web/app/topic/" + t.id,
                "created_at", t.createdAt, "category", c == null ? null : categoryJson(store.catalogue, c, viewer),
                "has_poll", t.options.isEmpty() ? 0 : 1, "like_count", t.likes.size(),
                "is_likeable", viewer != null && t.likes.contains(viewer.guuId) ? 0 : 1,
                "is_anonymous", t.anonymous, "comment_count", commentCount(t.id),
                "media_attachments", mediaJson(store, t.media));
    }

    /** The poll header; is_voteable is 0 once the viewer has voted. */
    Map<String, Object> pollInfoJson(Topic t, Account viewer) {
        if (t.options.isEmpty()) return null;
        int total = 0;
        boolean voted = false;
        for (Option o : t.options) {
            total += o.voters.size();
            if (viewer != null && o.voters.contains(viewer.guuId)) voted = true;
        }
        return obj("poll_id", t.id, "topic_id", t.id, "created_at", t.pollCreatedAt, "multiple_votes", 0,
                "total_vote_count", total, "is_voteable", voted ? 0 : 1);
    }

    List<Map<String, Object>> pollResultJson(Topic t, Account viewer) {
        if (t.options.isEmpty()) return null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Option o : t.options) {
            list.add(obj("option_id", o.id, "answer", o.answer, "vote_count", o.voters.size(),
                    "is_voted", viewer != null && o.voters.contains(viewer.guuId) ? 1 : 0));
        }
        return list;
    }

    /**
     * A comment. A top-level one carries its last SHOWN_REPLIES replies (oldest first) and, when
     * there are more, a more_text; a reply carries reply_to, its parent's id.
     */
    Map<String, Object> commentJson(Store store, Comment c, Account viewer) {
        Map<String, Object> json = obj("comment_id", c.id, "owner", ownerJson(store, c.ownerId, c.anonymous, viewer),
                "text", c.text, "created_at", c.createdAt, "is_anonymous", c.anonymous,
                "reply_to", c.parentId, "media_attachments", mediaJson(store, c.media),
                "like_count", c.likes.size(), "is_likeable", viewer != null && c.likes.contains(viewer.guuId) ? 0 : 1);
        if (c.parentId == null) {
            List<Comment> replies = replies(c.id);
            int from = Math.max(0, replies.size() - SHOWN_REPLIES);
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Comment r : replies.subList(from, replies.size())) subs.add(commentJson(store, r, viewer));
            json.put("sub_comments", subs);
            if (from > 0) json.put("more_text", moreReplies(from));
        }
        return json;
    }

    static String moreReplies(int n) {
        return "Xem thêm " + n + " trả lời";
    }

    static String moreComments(int n) {
        return "Xem thêm " + n + " bình luận";
    }
}
