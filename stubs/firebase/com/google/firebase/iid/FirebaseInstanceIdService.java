/*
 * Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid): a plain Service
 * that FirebaseInstanceId starts with the INSTANCE_ID_EVENT action when it makes a new token;
 * it calls onTokenRefresh, which the app overrides, and then stops.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public FirebaseInstanceIdService() {
    }

    /**
     * Called when a new token was made; FirebaseInstanceId.getInstance().getToken() returns it.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && FirebaseInstanceId.ACTION_INSTANCE_ID_EVENT.equals(intent.getAction()))
                onTokenRefresh();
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
