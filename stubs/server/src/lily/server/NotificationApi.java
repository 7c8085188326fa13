/*
 * Part of the backend stand-in for the Lily app (stubs/server): the user's notifications
 * (AuthLily's notification/...). Other handlers create them through Store.notify (a referral code
 * used, and later likes, comments, follows, answers); here they are listed newest first, page by
 * page, with the counts of unseen and unread ones, and marked seen or read.
 */
package lily.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;
import lily.server.Store.Notification;

import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class NotificationApi {

    private final Store store;

    NotificationApi(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.get("/auth/notification/list", this::list)
                .post("/auth/notification/seen", this::seen)
                .post("/auth/notification/read", this::read)
                .post("/auth/notification/read_all", this::readAll);
    }

    /** NotifyData: {"unseen_notification", "unread_notification", "notifications": [Notify]}. */
    private Reply list(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Notification> mine = notificationsOf(a);
        int unseen = 0;
        int unread = 0;
        for (Notification n : mine) {
            if (n.isSeen == 0) unseen++;
            if (n.isRead == 0) unread++;
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Notification n : Catalogue.page(mine, req.optInt("page", 1), req.optInt("limit", 20))) {
            page.add(json(n, a));
        }
        // With none at all the list is left out: the app then shows its empty state.
        return Reply.ok(obj("unseen_notification", unseen, "unread_notification", unread,
                "notifications", mine.isEmpty() ? null : page));
    }

    private Reply seen(Req req) throws ApiError {
        for (Notification n : notificationsOf(store.auth(req))) n.isSeen = 1;
        return Reply.ok("Notifications seen", null);
    }

    private Reply read(Req req) throws ApiError {
        Account a = store.auth(req);
        Notification n = store.notifications.get(req.need("notification_id"));
        if (n == null || !n.guuId.equals(a.guuId)) throw notFound("Notification not found");
        n.isRead = 1;
        n.isSeen = 1;
        return Reply.ok("Notification read", null);
    }

    private Reply readAll(Req req) throws ApiError {
        for (Notification n : notificationsOf(store.auth(req))) {
            n.isRead = 1;
            n.isSeen = 1;
        }
        return Reply.ok("Notifications read", null);
    }

    /** The user's notifications, newest first. */
    private List<Notification> notificationsOf(Account a) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : store.notifications.values()) if (n.guuId.equals(a.guuId)) list.add(0, n);
        return list;
    }

    /** Notify: {"notification_id", "sender": User, "action", "message", "app_link", "is_read", "created_at", "object"}. */
    private Map<String, Object> json(Notification n, Account viewer) {
        Account sender = n.senderId == null ? null : store.accounts.get(n.senderId);
        return obj("notification_id", n.id, "sender", sender == null ? null : store.publicUser(sender, viewer),
                "action", n.action, "message", n.message, "app_link", n.appLink, "is_read", n.isRead,
                "created_at", n.createdAt, "object", n.object);
    }
}
