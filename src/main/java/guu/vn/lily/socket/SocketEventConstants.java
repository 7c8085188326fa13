package guu.vn.lily.socket;

/**
 * Socket.io event names of the chat server (setting chat_server_url, namespace "/user-chat").
 *
 * Client to server, each with a JSON object carrying access_token and chat_room_id:
 * EVENT_JOIN_ROOM; EVENT_NEW_MESSAGE (+ message, guu_id, username, avatar); EVENT_START_TYPING and
 * EVENT_STOP_TYPING (+ guu_id); EVENT_LEFT_ROOM (+ guu_id).
 *
 * Server to client: EVENT_JOIN_SUCCESS once joined; EVENT_JOIN_ERROR or EVENT_JOIN_BLOCK with
 * {"meta": {"code", "message"}} when joining is refused; EVENT_NEW_MESSAGE with {"message",
 * "guu_id", "username", "avatar"} for each message posted in the room; EVENT_START_TYPING and
 * EVENT_STOP_TYPING with {"guu_id"}; EVENT_LEFT_ROOM with {"guu_id"} when a member leaves.
 */
public final class SocketEventConstants {

    public static final String EVENT_JOIN_ROOM = "join_room";
    public static final String EVENT_JOIN_SUCCESS = "join_success";
    public static final String EVENT_JOIN_ERROR = "join_error";
    public static final String EVENT_JOIN_BLOCK = "join_block";
    public static final String EVENT_LEFT_ROOM = "left_room";
    public static final String EVENT_NEW_MESSAGE = "new_message";
    public static final String EVENT_START_TYPING = "start_typing";
    public static final String EVENT_STOP_TYPING = "stop_typing";

    private SocketEventConstants() {
    }
}
