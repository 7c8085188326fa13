/*
 * Part of the backend stand-in for the Lily app (stubs/server): the live chat, a socket.io server
 * (netty-socketio) on 127.0.0.1 (setting chat_server_url, the HTTP port + 1), namespace
 * "/user-chat", with the events of guu.vn.lily.socket.SocketEventConstants, over ChatApi's rooms in
 * the same Store (a message sent here shows in the room's history). Each event carries the
 * sender's access_token and chat_room_id: join_room answers join_success, or join_error (bad
 * token, no such room, not a member) or join_block (the other member has blocked the sender);
 * new_message stores the message and sends it to everyone in the room, the sender too; start_typing
 * and stop_typing go to the others in the room, left_room to those who stay. LilyServer starts and
 * stops it.
 */
package lily.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;

import lily.server.ChatApi.Message;
import lily.server.ChatApi.Room;
import lily.server.Http.ApiError;
import lily.server.Store.Account;

import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_BLOCK;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_ERROR;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_ROOM;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_SUCCESS;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_LEFT_ROOM;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_NEW_MESSAGE;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_START_TYPING;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_STOP_TYPING;
import static lily.server.Http.obj;

final class ChatServer {

    static final String NAMESPACE = "/user-chat";
    /** The client attribute holding the guu id of the account that joined over this connection. */
    private static final String GUU_ID = "guu_id";

    private static ChatServer running;

    private final Store store;
    private final ChatApi chat;
    private final SocketIOServer server;
    private final SocketIONamespace ns;

    /** One event of a member of a room, run under the store's lock. */
    private interface Handler {
        void handle(SocketIOClient client, Account a, Room room, Map<?, ?> data);
    }

    private ChatServer(Store store, int port) {
        this.store = store;
        chat = new ChatApi(store);
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        ns = server.addNamespace(NAMESPACE);
        on(EVENT_JOIN_ROOM, this::join);
        on(EVENT_NEW_MESSAGE, this::send);
        on(EVENT_START_TYPING, (client, a, room, data) -> relay(client, a, room, EVENT_START_TYPING));
        on(EVENT_STOP_TYPING, (client, a, room, data) -> relay(client, a, room, EVENT_STOP_TYPING));
        on(EVENT_LEFT_ROOM, this::leave);
        server.start();
    }

    /** Starts the chat server on 127.0.0.1:port over store; does nothing when one runs. */
    static synchronized void start(Store store, int port) {
        if (running == null) running = new ChatServer(store, port);
    }

    static synchronized void stop() {
        if (running == null) return;
        running.server.stop();
        running = null;
    }

    /** Listens to event: finds the sender's account and room, or answers join_error. */
    private void on(String event, Handler handler) {
        ns.addEventListener(event, Map.class, (client, data, ack) -> {
            synchronized (store) {
                String token = text(data, "access_token");
                Account a = store.accounts.get(store.tokens.get(token == null ? "" : token.trim()));
                if (a == null) {
                    refuse(client, EVENT_JOIN_ERROR, 401, "Invalid or expired access token");
                    return;
                }
                Room room;
                try {
                    room = chat.room(a, text(data, "chat_room_id"));
                } catch (ApiError e) {
                    refuse(client, EVENT_JOIN_ERROR, e.code, e.getMessage());
                    return;
                }
                handler.handle(client, a, room, data);
            }
        });
    }

    private void join(SocketIOClient client, Account a, Room room, Map<?, ?> data) {
        if (chat.blocked(room.other(a.guuId), a.guuId)) {
            refuse(client, EVENT_JOIN_BLOCK, 403, "You have been blocked in this conversation");
            return;
        }
        client.set(GUU_ID, a.guuId);
        client.joinRoom(room.id);
        chat.markRead(room, a.guuId);
        client.sendEvent(EVENT_JOIN_SUCCESS, obj("chat_room_id", room.id));
    }

    private void send(SocketIOClient client, Account a, Room room, Map<?, ?> data) {
        if (!joined(client, room)) return;
        String other = room.other(a.guuId);
        if (chat.blocked(other, a.guuId) || chat.blocked(a.guuId, other)) {
            refuse(client, EVENT_JOIN_BLOCK, 403, "This conversation is blocked");
            return;
        }
        String text = text(data, "message");
        if (text == null) return;
        Message m = chat.post(room, a, text);
        for (SocketIOClient c : ns.getRoomOperations(room.id).getClients()) {
            String id = c.get(GUU_ID);
            if (id != null) chat.markRead(room, id);
        }
        ns.getRoomOperations(room.id).sendEvent(EVENT_NEW_MESSAGE, obj("message_id", m.id,
                "chat_room_id", room.id, "message", m.text, "guu_id", a.guuId, "username", a.name,
                "avatar", a.avatar, "created_at", m.createdAt));
    }

    private void relay(SocketIOClient client, Account a, Room room, String event) {
        if (joined(client, room)) ns.getRoomOperations(room.id).sendEvent(event, client, obj("guu_id", a.guuId));
    }

    private void leave(SocketIOClient client, Account a, Room room, Map<?, ?> data) {
        if (!joined(client, room)) return;
        client.leaveRoom(room.id);
        ns.getRoomOperations(room.id).sendEvent(EVENT_LEFT_ROOM, obj("guu_id", a.guuId));
    }

    /** Whether the client has joined the room; answers join_error when not. */
    private boolean joined(SocketIOClient client, Room room) {
        if (client.getAllRooms().contains(room.id)) return true;
        refuse(client, EVENT_JOIN_ERROR, 403, "Join the room first");
        return false;
    }

    private static void refuse(SocketIOClient client, String event, int code, String message) {
        client.sendEvent(event, obj("meta", obj("code", code, "message", message)));
    }

    private static String text(Map<?, ?> data, String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? null : v.toString();
    }
}
