/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase). Push is not rebuilt here: this class
 * only keeps the application Context for the other Firebase stand-ins and, like the real SDK at
 * start-up, makes sure an instance token exists (creating one reports it to the app's
 * FirebaseInstanceIdService).
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Initialises the default app for context's application; later calls for the same
     * application return the same instance.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (app == null)
            app = context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
            FirebaseInstanceId.getInstance().getToken();
        }
        return instance;
    }

    /**
     * Returns the default app, initialising it from the running application when nobody called
     * initializeApp yet (the real SDK initialises itself from a content provider). When the
     * running application is another one than the app was made for (a new Application in the
     * same process, as between tests), the app follows it.
     */
    public static synchronized FirebaseApp getInstance() {
        Context current = currentApplication();
        if (instance == null || (current != null && current != instance.applicationContext)) {
            if (current == null)
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first.");
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
