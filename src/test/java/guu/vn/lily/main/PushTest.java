/*
 * Robolectric tests of push handling and of install tracking. The first test runs
 * FirebaseIDService and MyFirebaseMessagingService as the platform would, with the intents they
 * would receive. It then checks three cases: a shown notification whose tap intent points at
 * MainActivity and whose payload also goes to the RxBus; a chat message posted only to the bus
 * while the room list is open; and, with the process marked as cached, a tap intent that starts at
 * SplashActivity with nothing on the bus. The second test stores an install referrer and checks
 * that the server records a FIRST_INSTALL event and later a PHONE_AUTH event with the same UTM
 * JSON. Both tests rely on the server the rule provides and on polling with LilyTest.waitFor.
 */
package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.rxbus.NotificationEvent;
import guu.vn.lily.entries.User;
import guu.vn.lily.notification.FirebaseIDService;
import guu.vn.lily.notification.MyFirebaseMessagingService;
import guu.vn.lily.ui.chat.room.ListRoomActivity;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import lily.server.SettingsApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push token and messages as the host delivers them, and the install campaign. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * ExternalResource runs around every test, so SettingsApi reads what this server recorded
     * during that test.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Registers the push token for the signed-in user and then delivers three messages, checking
     * each one's notification, tap intent and bus events.
     */
    @Test
    public void registersTheTokenAndTurnsMessagesIntoNotificationsOrChatEvents() {
        Context app = RuntimeEnvironment.getApplication();
        User user = LilyTest.signIn("0915000071", "secret1");
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token request starts FirebaseIDService. Running one command of it while signed in
        // sends the token to the server, which is why the wait expects the server to record this
        // user as the device's owner and the local copy to be cleared.
        Robolectric.buildService(FirebaseIDService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        LilyTest.waitFor(() -> user.getGuu_id().equals(SettingsApi.deviceOwner(token))
                && FirebaseIDService.getFireBaseToken().isEmpty());

        // A tap opens Main with the link and ids, which also go to the bus at once.
        List<NotificationEvent> events = new ArrayList<>();
        ((LilyApplication) app).RxBus().toObservable().ofType(NotificationEvent.class).subscribe(events::add);
        // The message has a notification part plus an applink and a notification_id. The
        // subscription made just above collects the NotificationEvent posted for it.
        deliver(new RemoteMessage.Builder("lily").setNotification("Lily", "Bình đã thích chủ đề", "default")
                .addData("applink", "lily://user?id=100009").addData("notification_id", "7").build());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the first and only notification so far, so index 0 is this message.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bình đã thích chủ đề", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The id and the link are joined into one string, so one assertion checks both the extra
        // and the data.
        assertEquals("7 lily://user?id=100009", tap.getStringExtra("notification_id") + " " + tap.getDataString());
        // The bus event can arrive after the notification is built, so the test waits for exactly
        // one.
        LilyTest.waitFor(() -> events.size() == 1);
        assertEquals("Bình đã thích chủ đề", events.get(0).payload.getString("notification_message"));
        events.clear();

        // A chat message while the room list is open goes to the bus, with no notification.
        Robolectric.buildActivity(ListRoomActivity.class).setup();
        // A data-only chat message with the chat link, sent while ListRoomActivity is open. The
        // room id comes from the link's id parameter.
        deliver(new RemoteMessage.Builder("lily").addData("applink", "lily://chat?id=R5")
                .addData("last_message", "Chào bạn").addData("sender_name", "Bình")
                .addData("created_at", "1700000000").build());
        LilyTest.waitFor(() -> !events.isEmpty());
        assertEquals("R5 Chào bạn Bình", events.get(0).payload.getString("room_notify_id") + " "
                + events.get(0).payload.getString("room_notify_message") + " "
                + events.get(0).payload.getString("room_notify_sender_name"));
        // The count stays at 1, so the chat message did not add a notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // With the app in the background a tap starts it from the splash screen, and the bus hears nothing.
        events.clear();
        // A single process entry for this package marked IMPORTANCE_CACHED makes the app look like
        // it is in the background to ActivityManager.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        deliver(new RemoteMessage.Builder("lily").setNotification("Lily", "Chi đã trả lời", "default")
                .addData("applink", "lily://topic?id=5").build());
        // The new notification is read at index 0, and its tap goes to SplashActivity with the
        // link as data.
        Intent fromBackground = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), fromBackground.getComponent().getClassName());
        assertEquals("lily://topic?id=5", fromBackground.getDataString());
        assertTrue(events.isEmpty());
    }

    /**
     * Builds the service the platform would start, from newMessageIntent carrying the message,
     * then runs create and one start command, which hands the message to
     * MyFirebaseMessagingService.
     */
    private static void deliver(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.newMessageIntent(
                RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class, message)).create().startCommand(0, 1);
    }

    /**
     * Checks that an install referrer stored in prefs is sent as a FIRST_INSTALL event when
     * SplashActivity runs, and again with a PHONE_AUTH event after phone sign-in. The pref is
     * cleared after that second event.
     */
    @Test
    public void logsTheInstallAndThePhoneSignInWithTheUtmValues() throws Exception {
        // Signing in and then clearing the session leaves a known account with no signed-in user,
        // so the splash goes to login.
        LilyTest.signIn("0915000081", "secret1");
        LilyApplication.getUserSession().clear();
        // firstRun is saved as false before the splash is launched.
        LilyApplication.getGlobalPrefs().save("firstRun", false);
        // The store's install referrer, as kept for the app.
        LilyApplication.getAppPrefs().save("referrer", "utm_source=facebook&utm_medium=cpc&utm_campaign=spring");

        // LilyTest.launch gives back the intent the splash started, and that intent is used below
        // to build LoginActivity.
        Intent login = LilyTest.launch(SplashActivity.class, null);
        LilyTest.waitFor(() -> SettingsApi.events().size() == 1);
        // The event string is the name, a space, then JSON. os is "android", and a device_id must
        // be present.
        JSONObject install = utm(SettingsApi.events().get(0), "FIRST_INSTALL ");
        assertEquals("facebook cpc spring android", install.getString("source") + " " + install.getString("medium")
                + " " + install.getString("campaign") + " " + install.getString("os"));
        assertTrue(install.has("device_id"));

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_edt_phone)).setText("0915000081");
        ((EditText) screen.findViewById(R.id.login_edt_pass)).setText("secret1");
        screen.findViewById(R.id.login_button).performClick();
        // Waiting for both the second event and an empty referrer pref confirms that the referrer
        // was used once more and then removed.
        LilyTest.waitFor(() -> SettingsApi.events().size() == 2
                && LilyApplication.getAppPrefs().getString("referrer", "").isEmpty());
        // The PHONE_AUTH JSON must match the install JSON field for field, device_id included.
        assertEquals(install.toString(), utm(SettingsApi.events().get(1), "PHONE_AUTH ").toString());
    }

    /**
     * Asserts that the event starts with name, which includes its trailing space, so the remaining
     * text parses as a JSONObject. On failure the whole event is shown as the message.
     */
    private static JSONObject utm(String event, String name) throws Exception {
        assertTrue(event, event.startsWith(name));
        return new JSONObject(event.substring(name.length()));
    }
}
