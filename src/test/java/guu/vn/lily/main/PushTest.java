package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.base.rxbus.NotificationEvent;
import guu.vn.lily.entries.User;
import guu.vn.lily.notification.FirebaseIDService;
import guu.vn.lily.notification.MyFirebaseMessagingService;
import guu.vn.lily.ui.chat.room.ListRoomActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lily.server.SettingsApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the push token and push messages, delivered as the host does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void registersTheTokenAndTurnsMessagesIntoNotificationsOrChatEvents() {
        Context app = RuntimeEnvironment.getApplication();
        User user = LilyTest.signIn("0915000071", "secret1");
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(FirebaseIDService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        LilyTest.waitFor(() -> user.getGuu_id().equals(SettingsApi.deviceOwner(token)));
        LilyTest.waitFor(() -> FirebaseIDService.getFireBaseToken().isEmpty());

        // In the background, a tap starts the app from Splash with the link and ids.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        deliver(new RemoteMessage.Builder("lily").setNotification("Lily", "Bình đã thích chủ đề", "default")
                .addData("applink", "lily://user?id=100009").addData("notification_id", "7").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bình đã thích chủ đề", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("notification_id"));
        Intent main = LilyTest.launch(SplashActivity.class, tap);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("lily://user?id=100009", main.getDataString());

        // A chat message while the room list is open goes to the bus, with no notification.
        List<Object> events = new ArrayList<>();
        ((LilyApplication) app).RxBus().toObservable().subscribe(events::add);
        Robolectric.buildActivity(ListRoomActivity.class).setup();
        deliver(new RemoteMessage.Builder("lily").addData("applink", "lily://chat?id=R5")
                .addData("last_message", "Chào bạn").addData("sender_name", "Bình")
                .addData("created_at", "1700000000").build());
        LilyTest.waitFor(() -> !events.isEmpty());
        NotificationEvent chat = (NotificationEvent) events.get(0);
        assertEquals("R5 Chào bạn Bình", chat.payload.getString("room_notify_id") + " "
                + chat.payload.getString("room_notify_message") + " " + chat.payload.getString("room_notify_sender_name"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(events.size() == 1);
    }

    private static void deliver(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.newMessageIntent(
                RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class, message)).create().startCommand(0, 1);
    }
}
