/*
 * Drives a chat screen from two sources: REST calls through AuthLily with RxJava, which load
 * message pages and block or unblock a user, and a socket.io connection carrying live messages,
 * room joins and typing signals. connectSocket registers the socket listeners and connects; each
 * connect event calls joinRoom, and the joined flag, cleared on disconnect or connect error, lets
 * a reconnect join again. Listener results reach ChatView only while a view is attached. The
 * typing flag limits outgoing start and stop events to state changes, while otherTyping and a
 * 3-second Handler timeout control the other member's typing indicator. detachView disconnects and
 * removes the listeners.
 */
package guu.vn.lily.ui.chat.message;

import android.os.Handler;
import android.text.TextUtils;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.socket.SocketEventConstants;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter extends BasePresenter<ChatView> {

    /**
     * Page size passed as the limit to both message-loading calls.
     */
    public int LIMIT = 10;
    private Socket socket;

    /**
     * Set once a join has been emitted; disconnect and connect errors reset it, so the next
     * connect event emits the join again.
     */
    private Boolean joined = Boolean.valueOf(false);
    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * presenter.
     */
    private Handler handler = new Handler();
    /**
     * Whether this user's start-typing event has been sent without a matching stop yet.
     */
    private boolean typing = false;
    /** Whether the other member is typing; kept apart from this user's own typing state. */
    private boolean otherTyping = false;
    /**
     * Runs 3000 ms after the latest start-typing event. It returns early when otherTyping is
     * already false so onStopTyping is not repeated, and it checks isViewAttached because the
     * posted callback can still run after detachView.
     */
    private Runnable stopTypingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!otherTyping) {
                return;
            }
            otherTyping = false;
            if (isViewAttached()) getView().onStopTyping();
        }
    };

    // Socket callback
    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            LogUtils.e("ChatPresenter", "diconnected");
            // Clearing joined here is what lets the connect listener emit the join again when a
            // later connect event fires.
            joined = Boolean.valueOf(false);
        }
    };
    /**
     * Registered for both connect_error and connect_timeout, so a timeout is reported to the view
     * the same way as a failed connection.
     */
    private Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            joined = Boolean.valueOf(false);
            if (args != null && args.length > 0)
                LogUtils.e("ChatPresenter", "Error connecting: " + args[0]);
            if (isViewAttached()) getView().connectError();
        }
    };

    private Emitter.Listener connectListener;

    private Emitter.Listener newMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0)
                LogUtils.e2("ChatPresenter", args[0].toString());
            try {
                // Only the message text is required: a missing "message" key throws JSONException,
                // which is logged and drops the event. avatar, username and guu_id go into a new
                // User only when present, and ChatMessage fields not set here keep their initial
                // values.
                JSONObject rs = (JSONObject) args[0];
                ChatMessage im = new ChatMessage();
                im.message = rs.getString("message");
                User user = new User();
                if (rs.has("avatar"))
                    user.setAvatar(rs.getString("avatar"));

                if (rs.has("username"))
                    user.setName(rs.getString("username"));

                if (rs.has("guu_id"))
                    user.setGuu_id(rs.getString("guu_id"));
                im.user_info = user;
                if (isViewAttached()) getView().newMessage(im);
            } catch (JSONException e) {
                LogUtils.e("ChatPresenter", e.getMessage());
            }
        }
    };

    /**
     * Only logs the server's join-room echo; success reaches the view through joinSuccessListener.
     */
    private Emitter.Listener joinRoomListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0)
                LogUtils.e2("ChatPresenter", args[0].toString());
        }
    };

    private Emitter.Listener joinSuccessListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0)
                LogUtils.e2("ChatPresenter", "JoinSuccess: " + args[0].toString());
            if (isViewAttached()) getView().onJoinSuccess();
        }
    };

    private Emitter.Listener joinErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Acts only when there is a payload and an attached view; payloads without a meta
            // object are ignored, and a missing code or message takes the optInt or optString
            // default.
            if (args != null && args.length > 0 && isViewAttached()) {
                try {
                    JSONObject obj = (JSONObject) args[0];
                    if (obj.has("meta")) {
                        JSONObject meta_obj = obj.getJSONObject("meta");
                        Meta meta = new Meta();
                        meta.code = meta_obj.optInt("code");
                        meta.message = meta_obj.optString("message");
                        getView().onJoinError(meta);
                    }
                } catch (JSONException e) {
                    LogUtils.e("ChatPresenter", e.getMessage());
                }
            }
        }
    };

    /**
     * Same meta parsing as joinErrorListener, but it logs the payload and reports through
     * onBlocked.
     */
    private Emitter.Listener joinBlockListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0 && isViewAttached()) {
                LogUtils.e2("ChatPresenter", "onJoinBlock: " + args[0].toString());
                try {
                    JSONObject obj = (JSONObject) args[0];
                    if (obj.has("meta")) {
                        JSONObject meta_obj = obj.getJSONObject("meta");
                        Meta meta = new Meta();
                        meta.code = meta_obj.optInt("code");
                        meta.message = meta_obj.optString("message");
                        getView().onBlocked(meta);
                    }
                } catch (JSONException e) {
                    LogUtils.e("ChatPresenter", e.getMessage());
                }
            }
        }
    };

    private Emitter.Listener leftRoomListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0)
                LogUtils.e2("ChatPresenter", args[0].toString());
            if (isViewAttached()) getView().onLeftRoom();
        }
    };

    private Emitter.Listener startTypingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            LogUtils.e2("ChatPresenter", "start typing: " + obj.toString());
            try {
                if (obj.has("guu_id")) {
                    String guuId = obj.getString("guu_id");
                    // Events carrying this user's own guu id are ignored so users never see
                    // themselves typing; the local guuId shadows the field, hence the
                    // ChatPresenter.this qualifier.
                    if (TextUtils.equals(guuId, ChatPresenter.this.guuId) || !isViewAttached())
                        return;
                    getView().onStartTyping();
                    otherTyping = true;
                    // Removing and then re-posting restarts the timeout on each event: starts at 0
                    // s and 2 s hide the indicator at 5 s unless a stop event comes first.
                    handler.removeCallbacks(stopTypingRunnable);
                    handler.postDelayed(stopTypingRunnable, 3000);
                }
            } catch (JSONException e) {
                LogUtils.e("ChatPresenter", e.getMessage());
            }
        }
    };
    private Emitter.Listener stopTypingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            LogUtils.e2("ChatPresenter", "stop typing: " + obj.toString());
            try {
                if (obj.has("guu_id")) {
                    String guuId = obj.getString("guu_id");
                    if (TextUtils.equals(guuId, ChatPresenter.this.guuId))
                        return;
                    // Hides the indicator without clearing otherTyping or the pending runnable,
                    // which makes its own check when it fires.
                    if (isViewAttached()) getView().onStopTyping();
                }
            } catch (JSONException e) {
                LogUtils.e("ChatPresenter", e.getMessage());
            }
        }
    };
    /**
     * This user's id, used to filter out the user's own typing events and sent in the leaveRoom
     * payload.
     */
    private String guuId;
    public ChatPresenter(ChatView view, String userGuuId) {
        super(view);
        guuId = userGuuId;
    }

    /**
     * Loads LIMIT messages of the conversation with user_id, starting from the before cursor. The
     * request runs on the io scheduler and results arrive on the main thread; success passes
     * data.data to success() and then hides loading, while errors go to the base handleError.
     */
    void loadUserMessages(String token, String user_id, String before) {
        addSubscription(
                AuthLily.getService().openMessageUser(token, user_id, LIMIT, before)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RoomMessageResponse>() {
                            @Override public void accept(RoomMessageResponse responseData) throws Exception {
                                onSuccess(responseData);
                            }

                            public void onSuccess(RoomMessageResponse data) throws Exception {
                                if (!isViewAttached())
                                    return;
                                getView().success(data.data);
                                getView().hideLoading();
                            }

                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                onFailure(throwable);
                            }

                            public void onFailure(Throwable error) throws Exception {
                                handleError(error);
                            }
                        })
        );
    }

    /**
     * Same flow as loadUserMessages, but the conversation is addressed by chat room id.
     */
    void openRoom(String token, String chatRoomId, String before) {
        addSubscription(
                AuthLily.getService().openRoom(token, chatRoomId, LIMIT, before)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<RoomMessageResponse>() {
                            @Override public void accept(RoomMessageResponse responseData) throws Exception {
                                onSuccess(responseData);
                            }

                            public void onSuccess(RoomMessageResponse data) throws Exception {
                                if (!isViewAttached())
                                    return;
                                getView().success(data.data);
                                getView().hideLoading();
                            }

                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                onFailure(throwable);
                            }

                            public void onFailure(Throwable error) throws Exception {
                                handleError(error);
                            }
                        })
        );
    }

    /**
     * Only a meta code of 200 calls blocked(); other codes are ignored without a callback, while a
     * request error calls blockChangeFailed().
     */
    void blockUser(String token, String user_id) {
        addSubscription(
                AuthLily.getService().block(token, user_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaResponse>() {
                            @Override public void accept(MetaResponse responseData) throws Exception {
                                onSuccess(responseData);
                            }

                            public void onSuccess(MetaResponse data) throws Exception {
                                if (data.meta.code == 200 && isViewAttached())
                                    getView().blocked(data.meta);
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                onFailure(throwable);
                            }

                            public void onFailure(Throwable error) throws Exception {
                                if (isViewAttached())
                                    getView().blockChangeFailed();
                            }
                        })
        );
    }

    /**
     * Mirrors blockUser and calls unblocked() on code 200.
     */
    void unblockUser(String token, String user_id) {
        addSubscription(
                AuthLily.getService().unblock(token, user_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaResponse>() {
                            @Override public void accept(MetaResponse responseData) throws Exception {
                                onSuccess(responseData);
                            }

                            public void onSuccess(MetaResponse data) throws Exception {
                                if (data.meta.code == 200 && isViewAttached())
                                    getView().unblocked();
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                onFailure(throwable);
                            }

                            public void onFailure(Throwable error) throws Exception {
                                if (isViewAttached())
                                    getView().blockChangeFailed();
                            }
                        })
        );
    }

    /**
     * Time of the latest connectSocket call, used only to log how long the connection took.
     */
    long lastConnectTime;
    void connectSocket(final String token, final String roomId) {
        lastConnectTime = System.currentTimeMillis();
        // Built on each call so it captures this token and room id; every connect event, including
        // those after a reconnect, joins that room.
        connectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.e("ChatPresenter", String.format("Connected: (%s)", System.currentTimeMillis() - lastConnectTime));
                joinRoom(token, roomId);
            }
        };
        try {
            // Server URL from the string resources followed by the /user-chat namespace.
            String connectUrl = String.format("%s%s", guu.vn.lily.LilyApplication.getAppContext().getString(guu.vn.lily.R.string.chat_server_url), "/user-chat");
            socket = IO.socket(connectUrl);
            socket.on("connect", connectListener);
            socket.on("disconnect", disconnectListener);
            socket.on("connect_error", connectErrorListener);
            socket.on("connect_timeout", connectErrorListener);
            socket.on(SocketEventConstants.EVENT_NEW_MESSAGE, newMessageListener);
            socket.on(SocketEventConstants.EVENT_JOIN_ROOM, joinRoomListener);
            socket.on(SocketEventConstants.EVENT_JOIN_SUCCESS, joinSuccessListener);
            socket.on(SocketEventConstants.EVENT_JOIN_ERROR, joinErrorListener);
            socket.on(SocketEventConstants.EVENT_JOIN_BLOCK, joinBlockListener);
            socket.on(SocketEventConstants.EVENT_LEFT_ROOM, leftRoomListener);
            socket.on(SocketEventConstants.EVENT_START_TYPING, startTypingListener);
            socket.on(SocketEventConstants.EVENT_STOP_TYPING, stopTypingListener);
            // The listeners are registered before connect() so no early event is missed.
            socket.connect();

        } catch (URISyntaxException e) {
            // A malformed server URL is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Emits the join at most once while joined is set. joined becomes true right after the emit,
     * not on join success, so a rejected join still counts until a disconnect or connect error
     * clears it. Requires socket to be assigned, which connectSocket does before the connect
     * listener can fire.
     */
    public void joinRoom(String token, String roomId) {
        if (!joined.booleanValue()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("access_token", token);
                obj.put("chat_room_id", roomId);
                socket.emit(SocketEventConstants.EVENT_JOIN_ROOM, obj);
                joined = Boolean.valueOf(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing, and never calls sended(), when the socket is missing or disconnected. sended()
     * fires right after the emit, without waiting for any reply from the server.
     */
    void sendMessage(String token, String chatRoomId, String message, String guuId, String userName, String avatar) {
        if (socket != null && socket.connected()) {
            // cứ gủi message thì vô hiệu start typing
            stopTyping(token, chatRoomId, guuId);
            try {
                JSONObject obj = new JSONObject();
                obj.put("access_token", token);
                obj.put("chat_room_id", chatRoomId);
                obj.put("message", message);
                obj.put("guu_id", guuId);
                obj.put("username", userName);
                obj.put("avatar", avatar);
                socket.emit(SocketEventConstants.EVENT_NEW_MESSAGE, obj);
                if (isViewAttached()) getView().sended();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Emits only on the change from not typing to typing, so calling this on every keystroke sends
     * one event; the flag is set before the payload is built.
     */
    void startTyping(String token, String chatRoomId, String guuId) {
        if (socket == null || !socket.connected() || typing) return;
        typing = true;
        try {
            JSONObject obj = new JSONObject();
            obj.put("access_token", token);
            obj.put("chat_room_id", chatRoomId);
            obj.put("guu_id", guuId);
            socket.emit(SocketEventConstants.EVENT_START_TYPING, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits only while typing is set and clears the flag only after the emit, so a stop while
     * disconnected leaves typing true and later startTyping calls send nothing until a stop
     * succeeds.
     */
    void stopTyping(String token, String chatRoomId, String guuId) {
        if (socket == null || !socket.connected() || !typing) return;
        try {
            JSONObject obj = new JSONObject();
            obj.put("access_token", token);
            obj.put("chat_room_id", chatRoomId);
            obj.put("guu_id", guuId);
            socket.emit(SocketEventConstants.EVENT_STOP_TYPING, obj);
            typing = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the presenter's own guuId field, is skipped when not connected, and leaves joined
     * unchanged.
     */
    void leaveRoom(String token, String chatRoomId) {
        if (socket != null && socket.connected()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("access_token", token);
                obj.put("chat_room_id", chatRoomId);
                obj.put("guu_id", guuId);
                socket.emit(SocketEventConstants.EVENT_LEFT_ROOM, obj);
                LogUtils.e("ChatPresenter", "chatpresenter leaveRoom");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void detachView() {
        // super.detachView() runs first, so listeners that check isViewAttached stop reaching the
        // view before the socket closes. Every event registered in connectSocket is removed below,
        // so an event added there needs a matching off() call here.
        super.detachView();
        if (socket!=null) {
            socket.disconnect();
            // connectListener is assigned only in connectSocket.
            if(connectListener != null)
                socket.off("connect", connectListener);
            socket.off("disconnect", disconnectListener);
            socket.off("connect_error", connectErrorListener);
            socket.off("connect_timeout", connectErrorListener);
            socket.off(SocketEventConstants.EVENT_NEW_MESSAGE, newMessageListener);
            socket.off(SocketEventConstants.EVENT_JOIN_SUCCESS, joinSuccessListener);
            socket.off(SocketEventConstants.EVENT_JOIN_ERROR, joinErrorListener);
            socket.off(SocketEventConstants.EVENT_JOIN_BLOCK, joinBlockListener);
            socket.off(SocketEventConstants.EVENT_JOIN_ROOM, joinRoomListener);
            socket.off(SocketEventConstants.EVENT_LEFT_ROOM, leftRoomListener);
            socket.off(SocketEventConstants.EVENT_START_TYPING, startTypingListener);
            socket.off(SocketEventConstants.EVENT_STOP_TYPING, stopTypingListener);
        }
    }
}
