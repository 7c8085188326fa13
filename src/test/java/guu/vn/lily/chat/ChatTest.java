/*
 * Exercises the one-to-one chat screen under Robolectric, with the second user played over its own
 * socket.io connection by Peer. Before each test two users are signed in and named; the second
 * call to named leaves me as the app's user. Tests open ChatActivity through open and make peers
 * through peer, so closeAll can destroy every chat and disconnect every peer afterwards. Room
 * history comes over HTTP through AuthLily, and the screen's state is read back by laying out a
 * RecyclerView and collecting the texts of chosen view ids. Peer records each socket event as a
 * string, and await polls that record until a matching entry appears.
 */
package guu.vn.lily.chat;

import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_BLOCK;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_ROOM;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_SUCCESS;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_LEFT_ROOM;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_NEW_MESSAGE;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_START_TYPING;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_STOP_TYPING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.ui.chat.message.ChatActivity;
import guu.vn.lily.ui.chat.message.ChatData;
import guu.vn.lily.ui.profile.UserProfileActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** One-to-one chat: ChatActivity and ChatPresenter against the stand-in's HTTP and socket.io chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit runs this rule around each test method; the HTTP and socket calls below rely on the
     * server it brings up.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    User me;
    User other;
    /**
     * Every chat activity opened through open, kept so closeAll can tear down the ones a test left
     * running.
     */
    final List<ActivityController<ChatActivity>> chats = new ArrayList<>();
    /**
     * Every Peer made through peer, disconnected after each test; peers built directly with new
     * are not in this list.
     */
    final List<Peer> peers = new ArrayList<>();

    @Before
    public void twoUsers() {
        // The other user is named first so that named, which ends with use, leaves me as the
        // signed-in user.
        other = named(LilyTest.signIn("0911000002", "secret2"), "Bình");
        me = named(LilyTest.signIn("0911000001", "secret1"), "An");
    }

    @After
    public void closeAll() {
        for (ActivityController<ChatActivity> chat : chats) {
            // A test may already have destroyed a chat to watch the leave event, so an activity
            // that is already destroyed is skipped.
            if (!chat.get().isDestroyed()) chat.pause().stop().destroy();
        }
        for (Peer peer : peers) peer.close();
    }

    @Test
    public void messageButtonOpensChatWhereBothSidesTalkAndType() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("guu_id", other.getGuu_id())).setup().get();
        profile.findViewById(R.id.message).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        // The profile's message button passes the other user's guu_id, not a room id, so the chat
        // screen must find or open the room itself.
        assertEquals(other.getGuu_id(), open.getStringExtra(ChatActivity.EXTRAS_SEND_MESSAGE));

        ActivityController<ChatActivity> chat = open(open);
        View input = chat.get().findViewById(R.id.input_layout);
        View progress = chat.get().findViewById(R.id.comment_progressBar);
        // Nothing can be typed before the socket has joined the room; the join shows the input.
        assertEquals(View.INVISIBLE, input.getVisibility());
        // The progress bar hides and the input shows once the socket join succeeds.
        LilyTest.waitFor(() -> progress.getVisibility() == View.INVISIBLE && input.getVisibility() == View.VISIBLE);
        // The room id comes from the server's history for the other user, so the peer joins the
        // room the screen opened.
        String room = history(other, me.getGuu_id()).chat_room_id;
        Peer peer = peer(other, room);
        // Waiting for the peer's own join means the events below are exchanged with both sides in
        // the room.
        peer.await(EVENT_JOIN_SUCCESS, room);

        EditText box = chat.get().findViewById(R.id.comment_edittext);
        box.setText("Chào Bình");
        // Putting text in the box alone makes the app send start-typing with my guu_id.
        peer.await(EVENT_START_TYPING, me.getGuu_id());
        chat.get().findViewById(R.id.comment_send_btn).performClick();
        // Sending emits stop-typing and then the message, and the box is cleared.
        peer.await(EVENT_STOP_TYPING, me.getGuu_id());
        peer.await(EVENT_NEW_MESSAGE, "Chào Bình");
        LilyTest.waitFor(() -> rows(chat.get()).contains("Chào Bình"));
        assertEquals("", box.getText().toString());
        // A send with an empty box; the stored history checked below holds only two messages, so
        // this press adds none.
        chat.get().findViewById(R.id.comment_send_btn).performClick();

        View typing = chat.get().findViewById(R.id.chat_typing);
        // emit adds the peer's token, room and guu_id; the screen shows the typing row on start
        // and hides it on stop.
        peer.emit(EVENT_START_TYPING);
        LilyTest.waitFor(() -> typing.getVisibility() == View.VISIBLE);
        peer.emit(EVENT_STOP_TYPING);
        LilyTest.waitFor(() -> typing.getVisibility() == View.INVISIBLE);
        // Clears the record so the next await only matches a start-typing sent after this point,
        // not the earlier one.
        peer.clear();
        box.setText("Hẹn");
        peer.await(EVENT_START_TYPING, me.getGuu_id());
        peer.emit(EVENT_NEW_MESSAGE, "message", "Chào An");
        LilyTest.waitFor(() -> rows(chat.get()).contains("Chào An"));

        List<String> stored = new ArrayList<>();
        // The server's history, as read by the other user, keeps both sides' messages oldest
        // first.
        for (ChatMessage m : history(other, me.getGuu_id()).latest_messages) {
            stored.add(m.message);
        }
        assertEquals("[Chào Bình, Chào An]", stored.toString());

        chat.pause().stop().destroy();
        // Destroying the screen makes the app leave the room, which the peer sees as left-room
        // with my guu_id.
        peer.await(EVENT_LEFT_ROOM, me.getGuu_id());
    }

    @Test
    public void olderMessagesPageInBelowTheLatestPage() {
        // The room is made from my side first, so the peer can join and fill it before any screen
        // exists.
        String room = history(me, other.getGuu_id()).chat_room_id;
        Peer peer = peer(other, room);
        peer.await(EVENT_JOIN_SUCCESS, room);
        for (int i = 1; i <= 13; i++) peer.emit(EVENT_NEW_MESSAGE, "message", "m" + i);
        // Awaiting m13 on the peer's side means all 13 messages were sent before the screen loads
        // them.
        peer.await(EVENT_NEW_MESSAGE, "m13");

        ChatActivity chat = open(chatIntent(room)).get();
        LilyTest.waitFor(() -> rows(chat).contains("m13"));
        RecyclerView list = chat.findViewById(R.id.list);
        // Scrolling 100 pixels toward the top, then stopping, is what asks the screen for older
        // messages.
        list.smoothScrollBy(0, -100);
        list.stopScroll();
        LilyTest.waitFor(() -> rows(chat).contains("m1"));
        List<String> rows = rows(chat);
        // The end result is every one of the 13 rows, with m1 at the top and m13 at the bottom.
        assertEquals(13, rows.size());
        assertEquals("m1", rows.get(0));
        assertEquals("m13", rows.get(12));
    }

    @Test
    public void blockedRoomRefusesTheOtherUntilUnblocked() {
        String room = history(me, other.getGuu_id()).chat_room_id;
        ActivityController<ChatActivity> mine = open(chatIntent(room));
        View input = mine.get().findViewById(R.id.input_layout);
        TextView notice = mine.get().findViewById(R.id.load_failed_text);
        LilyTest.waitFor(() -> input.getVisibility() == View.VISIBLE);
        shadowOf(mine.get()).clickMenuItem(R.id.action_block);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming the block, the input hides and the notice shows text containing 200.
        LilyTest.waitFor(() -> input.getVisibility() == View.INVISIBLE && notice.getText().toString().contains("200"));
        mine.pause().stop().destroy();

        // Switching the app's user to the other side: its join of the blocked room is refused, and
        // the notice shows 403.
        use(other);
        ActivityController<ChatActivity> theirs = open(chatIntent(room));
        TextView refused = theirs.get().findViewById(R.id.load_failed_text);
        LilyTest.waitFor(() -> refused.getText().toString().contains("403"));
        assertEquals(View.INVISIBLE, theirs.get().findViewById(R.id.input_layout).getVisibility());
        theirs.pause().stop().destroy();

        use(me);
        mine = open(chatIntent(room));
        ChatActivity again = mine.get();
        Menu menu = ((Toolbar) again.findViewById(R.id.toolbar)).getMenu();
        // While blocked, only the join offers the unblock item.
        LilyTest.waitFor(() -> ((TextView) again.findViewById(R.id.load_failed_text)).getText().toString()
                .equals(again.getString(R.string.blocked)) && menu.findItem(R.id.action_unblock).isVisible());
        // Unblocking brings the input back, and a new peer can then join and send a message that
        // reaches the screen.
        shadowOf(again).clickMenuItem(R.id.action_unblock);
        LilyTest.waitFor(() -> again.findViewById(R.id.input_layout).getVisibility() == View.VISIBLE);

        Peer peer = peer(other, room);
        peer.await(EVENT_JOIN_SUCCESS, room);
        peer.emit(EVENT_NEW_MESSAGE, "message", "Cảm ơn");
        LilyTest.waitFor(() -> rows(again).contains("Cảm ơn"));
    }

    // ---------------------------------------------------------------- helpers

    static Intent chatIntent(String room) {
        // Opens by room id with a fixed title, the form ListRoomTest expects when a room row is
        // clicked.
        return new Intent(LilyApplication.getAppContext(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRAS_OPEN_ROOM, room).putExtra(ChatActivity.EXTRAS_TITLE, "Chat");
    }

    ActivityController<ChatActivity> open(Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // closeAll.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(chat);
        return chat;
    }

    Peer peer(User user, String room) {
        Peer peer = new Peer(user, room);
        peers.add(peer);
        return peer;
    }

    /** Makes user the app's signed-in user. */
    static void use(User user) {
        // saveUser stores the user and refreshUser reloads the app's session user from what was
        // stored.
        LilyApplication.saveUser(user);
        LilyApplication.refreshUser();
    }

    static User named(User user, String name) {
        // Sets the name on the server with the user's own token and waits for the answer, then
        // mirrors it locally and makes this user the app's user.
        AuthLily.getService().userUpdate(user.getGuu_token(), name, null, null, null, null, null).blockingFirst();
        user.setName(name);
        use(user);
        return user;
    }

    /** The latest messages of the room of user with target, as the server gives them to user. */
    static ChatData history(User user, String target) {
        // Asks for up to 20 messages with an empty cursor; the tests also call it just to get the
        // room id of a pair of users.
        return AuthLily.getService().openMessageUser(user.getGuu_token(), target, 20, "").blockingFirst().data;
    }

    /** The message texts the chat list shows, top (oldest) to bottom. */
    static List<String> rows(ChatActivity activity) {
        return shown(activity.findViewById(R.id.list), R.id.chat_message_text);
    }

    /** After a layout pass of list, the texts of its views with one of the ids, top to bottom. */
    static List<String> shown(RecyclerView list, int... ids) {
        // An exact 480 by 4000 measure and layout gives the list a fixed, tall size so it binds
        // rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        // Children are sorted by their top edge, so the texts come out in screen order whatever
        // the child order is.
        children.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        List<String> texts = new ArrayList<>();
        // A row holding a room_title and a room_message adds both, in tree order, giving title and
        // message pairs.
        for (View child : children) collect(child, ids, texts);
        return texts;
    }

    /** The row of list that shows text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Only room_title counts here, and the first child whose title equals text is
            // returned.
            collect(list.getChildAt(i), new int[]{R.id.room_title}, texts);
            if (texts.contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static void collect(View view, int[] ids, List<String> into) {
        for (int id : ids) {
            // Views that are not VISIBLE are skipped, so hidden labels don't count; a view is
            // matched against every id, so an id given twice adds its text twice.
            if (view.getId() == id && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), ids, into);
        }
    }

    /** The other user, on a socket.io connection of its own, joined to a room. */
    static final class Peer {
        final User user;
        final String room;
        final Socket socket;
        /**
         * Each received event as its name, a space and its first argument; socket threads write it
         * and the test thread reads it, so every access holds its lock.
         */
        final List<String> events = new ArrayList<>();

        Peer(User user, String room) {
            this.user = user;
            this.room = room;
            IO.Options options = new IO.Options();
            // forceNew gives each Peer a connection of its own instead of sharing one with the
            // app's socket.
            options.forceNew = true;
            try {
                // The chat server URL comes from resources, with the /user-chat namespace
                // appended; a bad URL fails the test.
                socket = IO.socket(LilyApplication.getAppContext().getString(R.string.chat_server_url) + "/user-chat", options);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            for (String event : new String[]{EVENT_JOIN_SUCCESS, EVENT_JOIN_BLOCK, EVENT_NEW_MESSAGE,
                    EVENT_START_TYPING, EVENT_STOP_TYPING, EVENT_LEFT_ROOM}) {
                socket.on(event, args -> {
                    synchronized (events) {
                        // Only args[0] is kept, turned into a string; for JSON data that string
                        // holds the fields await searches.
                        events.add(event + " " + args[0]);
                    }
                });
            }
            // The room is joined on each connect event, so a reconnect joins again.
            socket.on(Socket.EVENT_CONNECT, args -> emit(EVENT_JOIN_ROOM));
            socket.connect();
        }

        void emit(String event, String... keyValues) {
            try {
                JSONObject data = new JSONObject().put("access_token", user.getGuu_token())
                        .put("chat_room_id", room).put("guu_id", user.getGuu_id());
                // keyValues are read in pairs after the fixed fields, so ("message", "m1") adds
                // message=m1; an odd count hits an index error and fails as an AssertionError.
                for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
                socket.emit(event, data);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** Waits until an event whose data contains text has come. */
        void await(String event, String text) {
            LilyTest.waitFor(() -> {
                synchronized (events) {
                    // The event name plus a space must start the entry, and text may appear
                    // anywhere in it; an empty text matches any entry for that event.
                    for (String e : events) if (e.startsWith(event + " ") && e.contains(text)) return true;
                }
                return false;
            });
        }

        void clear() {
            synchronized (events) {
                events.clear();
            }
        }

        void close() {
            socket.disconnect();
        }
    }
}
