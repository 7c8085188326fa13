/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid). No push server is reached:
 * the instance id and the token are made locally (random), kept in SharedPreferences so they stay
 * the same for the install, and dropped by deleteInstanceId. Whenever a new token is made, the
 * app's FirebaseInstanceIdService is started with the INSTANCE_ID_EVENT action so that its
 * onTokenRefresh runs, as with the real SDK.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {

    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context)
            instance = new FirebaseInstanceId(context);
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The instance id: 11 random bytes, URL-safe base64, made on first use and kept until
     * deleteInstanceId.
     */
    public synchronized String getId() {
        String id = prefs().getString(KEY_ID, null);
        if (id == null) {
            id = randomString(11);
            prefs().edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * The current token. A missing token is made here ("instanceId:random") and announced to the
     * app's FirebaseInstanceIdService.
     */
    public String getToken() {
        String token;
        boolean created = false;
        synchronized (this) {
            token = prefs().getString(KEY_TOKEN, null);
            if (token == null) {
                token = getId() + ":" + randomString(96);
                prefs().edit().putString(KEY_TOKEN, token).commit();
                created = true;
            }
        }
        if (created)
            notifyTokenRefresh();
        return token;
    }

    /**
     * Forgets the instance id and its token; the next getId/getToken make new ones.
     */
    public synchronized void deleteInstanceId() throws IOException {
        if (!prefs().edit().remove(KEY_ID).remove(KEY_TOKEN).commit())
            throw new IOException("Could not delete the instance id");
    }

    private void notifyTokenRefresh() {
        Intent intent = new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty())
            return;
        ResolveInfo info = services.get(0);
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
