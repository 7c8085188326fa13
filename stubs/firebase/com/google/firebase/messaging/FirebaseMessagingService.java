/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging): a plain Service
 * with the onMessageReceived callback the app overrides. No push server is reached: a message is
 * delivered by starting the service with the MESSAGING_EVENT action and a RemoteMessage extra
 * (newMessageIntent builds that intent); the callback runs in onStartCommand, then the service
 * stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_REMOTE_MESSAGE = "com.google.firebase.messaging.REMOTE_MESSAGE";

    public FirebaseMessagingService() {
    }

    /**
     * Called for each delivered message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * The intent that delivers message to the given messaging service class.
     */
    public static Intent newMessageIntent(Context context, Class<? extends FirebaseMessagingService> service, RemoteMessage message) {
        return new Intent(context, service)
                .setAction(ACTION_MESSAGING_EVENT)
                .putExtra(EXTRA_REMOTE_MESSAGE, message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                intent.setExtrasClassLoader(RemoteMessage.class.getClassLoader());
                RemoteMessage message = intent.getParcelableExtra(EXTRA_REMOTE_MESSAGE);
                if (message != null)
                    onMessageReceived(message);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
