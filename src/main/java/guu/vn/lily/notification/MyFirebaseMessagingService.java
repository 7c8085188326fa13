/*
 * Turns incoming FCM messages into either an in-app event or a system notification.
 * onMessageReceived takes the title, body and a sound flag from the notification payload and
 * passes them, with the data map, to setNotification. When ListRoomActivity is the current
 * activity and the applink is a chat link, the chat details go out on the RxBus and the default
 * sound plays, with no notification shown. Otherwise a notification is built whose tap opens
 * MainActivity if the app is in the foreground, which also posts a NotificationEvent, or
 * SplashActivity if it is not.
 */
package guu.vn.lily.notification;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.rxbus.NotificationEvent;
import guu.vn.lily.ui.chat.room.ListRoomActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.utils.DeepLinker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages keep an empty title and body and leave sound on.
        String notiText = "";
        String notiTitle = "";
        boolean isPlaySound = true;
        if (remoteMessage.getNotification() != null) {
            notiText = remoteMessage.getNotification().getBody();
            notiTitle = remoteMessage.getNotification().getTitle();
            String sound = remoteMessage.getNotification().getSound();
            // An empty sound or the literal text "null" turns sound off; a value such as "default"
            // turns it on.
            isPlaySound = !(TextUtils.isEmpty(sound) || sound.equals("null"));
        }
        setNotification(notiTitle, notiText, isPlaySound, remoteMessage.getData());
    }

    public void setNotification(String messageTitle, String messageBody, boolean isPlaySound, Map<String, String> data) {
        // The in-app path needs all three: the chat room list on screen, a data map, and an
        // applink key.
        if (TextUtils.equals(LilyApplication.getCurrentActivity(), ListRoomActivity.class.getName()) && data != null && data.containsKey("applink")) {
            final Bundle bundle = new DeepLinker().buildBundle(Uri.parse(data.get("applink")));
            String roomId = DeepLinker.getIdFromBundle(bundle);
            // Links other than chat fall through to the normal notification below.
            if (DeepLinker.getLinkFromBundle(bundle) == DeepLinker.Link.CHAT) {
                String chatMessage = data.containsKey("last_message") ? data.get("last_message") : "";
                String senderId = data.containsKey("sender_id") ? data.get("sender_id") : "";
                String senderName = data.containsKey("sender_name") ? data.get("sender_name") : "";
                String senderAvatar = data.containsKey("sender_avatar") ? data.get("sender_avatar") : "";
                // A missing created_at becomes 0; a non-numeric one makes Long.valueOf throw
                // NumberFormatException.
                long createdAt = data.containsKey("created_at") ? Long.valueOf(data.get("created_at")) : 0;
                // The room_notify_ keys carry the room id and last message details inside the
                // NotificationEvent.
                Bundle notifyBundle = new Bundle();
                notifyBundle.putString("room_notify_id", roomId);
                notifyBundle.putString("room_notify_message", chatMessage);
                notifyBundle.putLong("room_notify_created", createdAt);
                notifyBundle.putString("room_notify_sender_id", senderId);
                notifyBundle.putString("room_notify_sender_name", senderName);
                notifyBundle.putString("room_notify_sender_avatar", senderAvatar);
                ((LilyApplication) getApplication()).RxBus().send(new NotificationEvent(notifyBundle));
                if (getApplicationContext() != null)
                    playNotificationSound(getApplicationContext());
                return;
            }
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true);
        if (isPlaySound)
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent intent;
        // Foreground state picks the activity the tap opens, and only in the foreground is the
        // applink and message also posted on the RxBus.
        if (isAppInForeground()) {
            intent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("applink", data.get("applink"));
            bundle.putString("notification_message", messageBody);
            ((LilyApplication) getApplication()).RxBus().send(new NotificationEvent(bundle));
        } else intent = new Intent(this, SplashActivity.class);
        // With SINGLE_TOP, a matching activity already at the top receives the intent instead of a
        // new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The applink goes in both as the intent data URI and as an extra, plus the
        // notification_id string when the data has one.
        if (data != null && data.containsKey("applink")) {
            intent.setData(Uri.parse(data.get("applink")));
            intent.putExtra("applink", Uri.parse(data.get("applink")));
            intent.putExtra("notification_message", messageBody);
            if (data.containsKey("notification_id"))
                intent.putExtra("notification_id", data.get("notification_id"));

        }
        // FLAG_ONE_SHOT lets the pending intent fire only once, and the fixed id 0 passed to
        // notify below makes each notification replace the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        notificationBuilder.setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
    }

    /**
     * Returns true when a process with this package name is running in the foreground.
     */
    private boolean isAppInForeground() {
        // Every running process is checked; one whose name matches this package and has
        // IMPORTANCE_FOREGROUND sets the result to true.
        List<ActivityManager.RunningAppProcessInfo> appProcesses;
        boolean isInForegroundApp = false;
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        appProcesses = mActivityManager.getRunningAppProcesses();
        for (int x = 0; x < appProcesses.size(); x++) {
            if (appProcesses.get(x).processName.equals(getPackageName())
                    && appProcesses.get(x).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                isInForegroundApp = true;
        }
        return isInForegroundApp;
    }

    /**
     * Downloads the URL and decodes it to a Bitmap. It returns null on any exception, and
     * BitmapFactory also returns null for data it cannot decode. The finally block closes the
     * stream and disconnects both on success and on failure.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null)
                connection.disconnect();
        }
    }


    /**
     * Plays the default notification sound on the notification stream with a MediaPlayer created
     * for this call only.
     */
    void playNotificationSound(Context context) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, alarmSound);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mMediaPlayer.prepare();
            // The player is only a local variable, so it is released here after playback, or right
            // away in each of the four catch blocks if setup fails.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mMediaPlayer.release();
        } catch (SecurityException e) {
            e.printStackTrace();
            mMediaPlayer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mMediaPlayer.release();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
        }
    }
}
