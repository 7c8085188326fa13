package guu.vn.lily.chat;

import static guu.vn.lily.socket.SocketEventConstants.EVENT_JOIN_SUCCESS;
import static guu.vn.lily.socket.SocketEventConstants.EVENT_NEW_MESSAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.notification.MyFirebaseMessagingService;
import guu.vn.lily.ui.chat.message.ChatActivity;
import guu.vn.lily.ui.chat.room.ListRoomActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The conversation list: reached from a chat link at the app's start, opening rooms, updated by a chat push. */
@RunWith(RobolectricTestRunner.class)
public class ListRoomTest {
    /**
     * JUnit runs this rule around each test method, and the HTTP and socket calls depend on the
     * server it sets up.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void chatLinkOpensListThatPagesOpensRoomsAndMovesAPushedRoomUp() {
        User me = ChatTest.named(LilyTest.signIn("0911000001", "secret1"), "An");
        // Nine more users each open a room with me, so with the two named below me has eleven
        // rooms, one more than the ten rows the first page shows.
        for (int i = 0; i < 9; i++) ChatTest.history(LilyTest.signIn("091200000" + i, "secret"), me.getGuu_id());
        User third = ChatTest.named(LilyTest.signIn("0911000003", "secret3"), "Chi");
        User other = ChatTest.named(LilyTest.signIn("0911000002", "secret2"), "Bình");
        // named made each user the app's user in turn, so me is restored before the list is
        // opened.
        ChatTest.use(me);
        String room = ChatTest.history(other, me.getGuu_id()).chat_room_id;
        ChatTest.Peer peer = new ChatTest.Peer(other, room);
        peer.await(EVENT_JOIN_SUCCESS, room);
        peer.emit(EVENT_NEW_MESSAGE, "message", "Xin chào");
        peer.await(EVENT_NEW_MESSAGE, "Xin chào");
        peer.close();
        peer = new ChatTest.Peer(third, ChatTest.history(third, me.getGuu_id()).chat_room_id);
        // An empty text matches any join-success event, so the room id need not be passed again.
        peer.await(EVENT_JOIN_SUCCESS, "");
        // This message is sent after the other one, so this room comes first in the list.
        peer.emit(EVENT_NEW_MESSAGE, "message", "Hẹn mai");
        peer.await(EVENT_NEW_MESSAGE, "Hẹn mai");
        peer.close();

        // The splash passes the chat link on to main, and main forwards to the conversation list.
        Intent main = LilyTest.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lily://chat?id=" + room)));
        Intent list = LilyTest.launch(MainActivity.class, main);
        assertEquals(ListRoomActivity.class.getName(), list.getComponent().getClassName());
        ListRoomActivity rooms = Robolectric.buildActivity(ListRoomActivity.class, list).setup().get();

        // The link shows the list only; no room opens on top of it.
        RecyclerView view = rooms.findViewById(R.id.list);
        // Attached to the adapter before any paging, so agrees is checked over every change made
        // afterwards.
        LilyTest.Announced told = new LilyTest.Announced(view.getAdapter());
        LilyTest.waitFor(() -> ChatTest.shown(view, R.id.room_title).size() == 10);
        assertNull(shadowOf(rooms).getNextStartedActivity());
        assertEquals(Arrays.asList("Chi", "Hẹn mai", "Bình", "Xin chào"),
                ChatTest.shown(view, R.id.room_title, R.id.room_message).subList(0, 4));
        // The next page fails once (the server does not know the token) and comes at a later scroll.
        String token = me.getGuu_token();
        me.setGuu_token("unknown");
        ChatTest.use(me);
        view.smoothScrollBy(0, 100);
        view.stopScroll();
        me.setGuu_token(token);
        ChatTest.use(me);
        // Each poll scrolls again, since only a further scroll asks again for the page that
        // failed; 11 titles means the second page arrived.
        LilyTest.waitFor(() -> {
            view.smoothScrollBy(0, 100);
            view.stopScroll();
            return ChatTest.shown(view, R.id.room_title).size() == 11;
        });
        assertTrue(told.agrees());
        // Clicking a room row opens ChatActivity with the room id and the other user's name as
        // title.
        ChatTest.row(view, "Bình").performClick();
        Intent chat = shadowOf(rooms).getNextStartedActivity();
        assertEquals(room, chat.getStringExtra(ChatActivity.EXTRAS_OPEN_ROOM));
        assertEquals("Bình", chat.getStringExtra(ChatActivity.EXTRAS_TITLE));

        RemoteMessage push = new RemoteMessage.Builder("lily").addData("applink", "lily://chat?id=" + room)
                .addData("last_message", "Bạn khỏe không?").addData("sender_id", other.getGuu_id())
                .addData("sender_name", "Bình").addData("created_at", String.valueOf(System.currentTimeMillis() / 1000))
                .build();
        // newMessageIntent wraps the push the way the service receives it, and create then
        // startCommand delivers it.
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.newMessageIntent(
                LilyApplication.getAppContext(), MyFirebaseMessagingService.class, push)).create().startCommand(0, 1);
        // The pushed room moves to the top with the pushed text as its message, above the room
        // that was first before.
        LilyTest.waitFor(() -> ChatTest.shown(view, R.id.room_title, R.id.room_message).subList(0, 4)
                .equals(Arrays.asList("Bình", "Bạn khỏe không?", "Chi", "Hẹn mai")));
    }

    @Test
    public void aPushForARoomWithoutMessagesMovesItUpWithTheText() {
        User me = ChatTest.named(LilyTest.signIn("0911000001", "secret1"), "An");
        User other = ChatTest.named(LilyTest.signIn("0911000002", "secret2"), "Bình");
        String room = ChatTest.history(other, me.getGuu_id()).chat_room_id;
        ChatTest.history(ChatTest.named(LilyTest.signIn("0911000003", "secret3"), "Chi"), me.getGuu_id());
        ChatTest.use(me);
        RecyclerView view = Robolectric.buildActivity(ListRoomActivity.class).setup().get().findViewById(R.id.list);
        // Both rooms have no messages yet, and the room opened later is listed first.
        LilyTest.waitFor(() -> ChatTest.shown(view, R.id.room_title).equals(Arrays.asList("Chi", "Bình")));

        // Unlike the other push, this one has no created_at; the room must still move up with its
        // text.
        RemoteMessage push = new RemoteMessage.Builder("lily").addData("applink", "lily://chat?id=" + room)
                .addData("last_message", "Bạn khỏe không?").addData("sender_id", other.getGuu_id())
                .addData("sender_name", "Bình").build();
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.newMessageIntent(
                LilyApplication.getAppContext(), MyFirebaseMessagingService.class, push)).create().startCommand(0, 1);
        LilyTest.waitFor(() -> ChatTest.shown(view, R.id.room_title, R.id.room_message).subList(0, 2)
                .equals(Arrays.asList("Bình", "Bạn khỏe không?")));
    }
}
