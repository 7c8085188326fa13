/*
 * Part of the backend stand-in for the Lily app (stubs/server): one-to-one chat over HTTP
 * (AuthLily's chat/...). A room holds two members and their messages; chat/rooms lists the
 * caller's rooms, latest activity first, page by page, with the unread count; chat/user_messages
 * opens (or creates) the room with a user and chat/room_messages a room by id, each answering a
 * page of messages before a message id; chat/block and chat/unblock keep who blocked whom. The
 * live part (joining, sending, typing) is ChatServer, over the same rooms.
 */
package lily.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class ChatApi {

    static final class Room {
        String id;
        /** The two members' guu ids. */
        String[] members;
        final List<Message> messages = new ArrayList<>();
        /** guu_id -> how many of the room's messages that member has seen. */
        final Map<String, Integer> read = new HashMap<>();
        long updatedAt;
        /** Rises with each change, for the order of the room list. */
        int touched;

        boolean has(String guuId) {
            return members[0].equals(guuId) || members[1].equals(guuId);
        }

        String other(String guuId) {
            return members[0].equals(guuId) ? members[1] : members[0];
        }
    }

    static final class Message {
        String id;
        String guuId;
        String text;
        long createdAt;
    }

    private final Store store;

    ChatApi(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.get("/auth/chat/rooms", this::rooms)
                .get("/auth/chat/user_messages", this::userMessages)
                .get("/auth/chat/room_messages", this::roomMessages)
                .post("/auth/chat/block", this::block)
                .post("/auth/chat/unblock", this::unblock);
    }

    /** [ChatRoom] of the caller, the latest touched first. */
    private Reply rooms(Req req) throws ApiError {
        Account a = store.auth(req);
        List<Room> mine = new ArrayList<>();
        for (Room room : store.rooms.values()) if (room.has(a.guuId)) mine.add(room);
        mine.sort((x, y) -> Integer.compare(y.touched, x.touched));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Room room : Catalogue.page(mine, req.optInt("page", 1), req.optInt("limit", 20))) {
            Account target = store.accounts.get(room.other(a.guuId));
            Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
            page.add(obj("chat_room_id", room.id, "last_message", last == null ? null : json(last, a),
                    "message_count", room.messages.size(), "unread_count", unread(room, a.guuId),
                    "members", room.members, "updated_at", room.updatedAt,
                    "target_user_info", store.publicUser(target, a)));
        }
        return Reply.ok(page);
    }

    private Reply userMessages(Req req) throws ApiError {
        Account a = store.auth(req);
        Account target = store.account(req.need("guu_id"));
        if (target == a) throw badRequest("You cannot chat with yourself");
        Room room = null;
        for (Room r : store.rooms.values()) if (r.has(a.guuId) && r.has(target.guuId)) room = r;
        if (room == null) {
            room = new Room();
            room.id = store.nextId("chat_room");
            room.members = new String[]{a.guuId, target.guuId};
            touch(room);
            store.rooms.put(room.id, room);
        }
        return Reply.ok(chatData(room, a, req));
    }

    private Reply roomMessages(Req req) throws ApiError {
        Account a = store.auth(req);
        return Reply.ok(chatData(room(a, req.need("chat_room_id")), a, req));
    }

    private Reply block(Req req) throws ApiError {
        Account a = store.auth(req);
        Account target = store.account(req.need("guu_id"));
        if (target == a) throw badRequest("You cannot block yourself");
        store.blocks.computeIfAbsent(a.guuId, k -> new HashSet<>()).add(target.guuId);
        return Reply.ok("User blocked", null);
    }

    private Reply unblock(Req req) throws ApiError {
        Account a = store.auth(req);
        Account target = store.account(req.need("guu_id"));
        Set<String> blocked = store.blocks.get(a.guuId);
        if (blocked != null) blocked.remove(target.guuId);
        return Reply.ok("User unblocked", null);
    }

    // ---------------------------------------------------------------- shared with ChatServer

    /** The room with this id that a is a member of, or 404 / 403. */
    Room room(Account a, String roomId) throws ApiError {
        Room room = roomId == null ? null : store.rooms.get(roomId.trim());
        if (room == null) throw notFound("Chat room not found");
        if (!room.has(a.guuId)) throw new ApiError(403, "You are not a member of this room");
        return room;
    }

    /** Whether blocker has blocked the user with guu id blocked. */
    boolean blocked(String blocker, String blocked) {
        Set<String> set = store.blocks.get(blocker);
        return set != null && set.contains(blocked);
    }

    Message post(Room room, Account sender, String text) {
        Message m = new Message();
        m.id = store.nextId("chat_message");
        m.guuId = sender.guuId;
        m.text = text;
        m.createdAt = Store.now();
        room.messages.add(m);
        room.read.put(sender.guuId, room.messages.size());
        touch(room);
        return m;
    }

    void markRead(Room room, String guuId) {
        room.read.put(guuId, room.messages.size());
    }

    /** ChatMessage: {"message_id", "user_info": User, "guu_id", "message", "created_at"}. */
    Map<String, Object> json(Message m, Account viewer) {
        Account sender = store.accounts.get(m.guuId);
        return obj("message_id", m.id, "user_info", store.publicUser(sender, viewer), "guu_id", m.guuId,
                "message", m.text, "created_at", m.createdAt);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * ChatData: {"chat_room_id", "block_status" (1 when the caller has blocked the other member),
     * "target_guu_id", "latest_messages"}: the limit messages before message id "before" (the
     * latest when empty), oldest first. The first page marks the room read for the caller.
     */
    private Map<String, Object> chatData(Room room, Account a, Req req) throws ApiError {
        String before = req.opt("before", null);
        int limit = Math.max(req.optInt("limit", 10), 1);
        int end = room.messages.size();
        if (before != null) {
            end = -1;
            for (int i = 0; i < room.messages.size(); i++) if (room.messages.get(i).id.equals(before)) end = i;
            if (end < 0) throw notFound("Message not found");
        } else {
            markRead(room, a.guuId);
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Message m : room.messages.subList(Math.max(0, end - limit), end)) page.add(json(m, a));
        String target = room.other(a.guuId);
        return obj("chat_room_id", room.id, "block_status", blocked(a.guuId, target) ? 1 : 0,
                "target_guu_id", target, "latest_messages", page);
    }

    private int unread(Room room, String guuId) {
        int n = 0;
        List<Message> unseen = room.messages.subList(Math.min(room.read.getOrDefault(guuId, 0), room.messages.size()),
                room.messages.size());
        for (Message m : unseen) if (!m.guuId.equals(guuId)) n++;
        return n;
    }

    private void touch(Room room) {
        room.updatedAt = Store.now();
        room.touched = Integer.parseInt(store.nextId("chat_touch"));
    }
}
