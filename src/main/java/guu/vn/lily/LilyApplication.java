package guu.vn.lily;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import guu.vn.lily.application.Session;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.ConfigLang;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.setting.CustomSDCardLoader;
import guu.vn.lily.utils.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import skin.support.SkinCompatManager;

/**
 * Process-wide state: the preference stores, the database manager, the signed-in user and the
 * language config (both kept as JSON in the app preferences), the event bus, and the name of the
 * activity in the foreground.
 */
public class LilyApplication extends Application {

    private static final String TAG = "LilyApplication";

    /**
     * App-preference key of the language module config; logout removes it with the rest.
     */
    public static final String LANG_CONFIG = "langconfig";

    private static final Gson GSON = new Gson();

    private static LilyApplication instance;

    /**
     * Class name of the resumed activity, null while none is in the foreground.
     */
    private static volatile String currentActivity;

    /**
     * getUser_2 hands out this one object for as long as the stored JSON it came from is unchanged.
     */
    private static User cachedUser;
    private static String cachedUserJson;

    private static ConfigLang cachedLangConfig;
    private static String cachedLangConfigJson;

    /**
     * The application the shared DatabaseManager was built for.
     */
    private static Object databaseOwner;

    private final RxBus rxBus = new RxBus();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentActivity = null;
        clearInstance();
        // A DatabaseManager left from an earlier application object of this process (as when a
        // test host builds one application per test) points at that application's files.
        synchronized (LilyApplication.class) {
            if (databaseOwner != null && databaseOwner != this) {
                DatabaseManager.getInstance(this).close();
                resetDatabaseManager();
            }
        }

        registerActivityLifecycleCallbacks(new ForegroundTracker());

        // An error that reaches a subscriber already disposed (a request finishing after its
        // screen closed) is logged instead of crashing the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Throwable cause = throwable instanceof UndeliverableException ? throwable.getCause() : throwable;
                Log.w(TAG, "Undeliverable Rx error", cause);
            }
        });

        ImageLoaderManager.getInstance().init(this);
        FirebaseApp.initializeApp(this);
        // The saved theme is loaded again at every start; theme files live in the files directory.
        SkinCompatManager.withoutActivity(this)
                .addStrategy(new CustomSDCardLoader())
                .loadSkin();
        initFacebook();
    }

    /**
     * The SDK reads the app id from the manifest meta-data. A failure only disables Facebook
     * sign-in and sharing, so it must not stop the app.
     */
    private void initFacebook() {
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Facebook SDK not initialised", e);
        }
    }

    /**
     * The running application, used as the Context for settings and resources.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static LilyApplication getInstance() {
        return instance;
    }

    /**
     * App store (one file with PreferenceHelper.with): user data, cleared at logout.
     */
    public static PreferenceHelper getAppPrefs() {
        return PreferenceHelper.with(instance);
    }

    /**
     * Global store: kept across logouts.
     */
    public static PreferenceHelper getGlobalPrefs() {
        return PreferenceHelper.with(instance, PreferenceHelper.GLOBAL_PREFS);
    }

    public static synchronized DatabaseManager getDatabaseManager() {
        if (databaseOwner == null)
            databaseOwner = instance;
        return DatabaseManager.getInstance(instance);
    }

    /**
     * Builds a new DatabaseManager, which rereads the stored user and settings.
     */
    public static synchronized DatabaseManager resetDatabaseManager() {
        databaseOwner = instance;
        return DatabaseManager.getInstance(instance).reset(instance);
    }

    public static Session<User> getUserSession() {
        return new Session<>(instance, User.class);
    }

    /**
     * A fresh copy of the stored user on every call (null when signed out). Changes to it are kept
     * only once it is saved again. (It cannot be named getUser: Context.getUser() exists from API
     * 34 and a static method may not hide it.)
     */
    public static User getSessionUser() {
        return getUserSession().getFirst();
    }

    /**
     * The stored user as one shared object: the same instance is returned until the stored user
     * changes (saved, replaced or removed), after which it is read again.
     */
    public static synchronized User getUser_2() {
        String json = getAppPrefs().getString(userKey(), null);
        if (TextUtils.isEmpty(json)) {
            cachedUser = null;
            cachedUserJson = null;
            return null;
        }
        if (cachedUser == null || !json.equals(cachedUserJson)) {
            cachedUser = parse(json, User.class);
            cachedUserJson = cachedUser != null ? json : null;
        }
        return cachedUser;
    }

    /**
     * Stores user as the signed-in user and makes it the shared instance. A null user is ignored;
     * signing out goes through the session's clear.
     */
    public static synchronized void saveUser(User user) {
        if (user == null)
            return;
        getUserSession().add(user);
        cachedUser = user;
        cachedUserJson = getAppPrefs().getString(userKey(), null);
    }

    /**
     * Drops the shared instance, so the next getUser_2 reads the stored user again.
     */
    public static synchronized User refreshUser() {
        cachedUser = null;
        cachedUserJson = null;
        return getUser_2();
    }

    /**
     * Forgets the in-memory user and language config, as after logout or a restore.
     */
    public static synchronized void clearInstance() {
        cachedUser = null;
        cachedUserJson = null;
        cachedLangConfig = null;
        cachedLangConfigJson = null;
    }

    public static synchronized void saveLangconfig(ConfigLang config) {
        if (config == null) {
            getAppPrefs().remove(LANG_CONFIG);
            cachedLangConfig = null;
            cachedLangConfigJson = null;
            return;
        }
        String json = GSON.toJson(config, ConfigLang.class);
        getAppPrefs().save(LANG_CONFIG, json);
        cachedLangConfig = config;
        cachedLangConfigJson = json;
    }

    /**
     * The saved module config, or null when none was saved (or it was removed at logout).
     */
    public static synchronized ConfigLang getLangconfig() {
        String json = getAppPrefs().getString(LANG_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            cachedLangConfig = null;
            cachedLangConfigJson = null;
            return null;
        }
        if (cachedLangConfig == null || !json.equals(cachedLangConfigJson)) {
            cachedLangConfig = parse(json, ConfigLang.class);
            cachedLangConfigJson = cachedLangConfig != null ? json : null;
        }
        return cachedLangConfig;
    }

    /**
     * Class name of the activity in the foreground, or null when the app is in the background.
     */
    public static String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The application-wide event bus.
     */
    public RxBus RxBus() {
        return rxBus;
    }

    private static String userKey() {
        return User.class.getSimpleName();
    }

    private static <T> T parse(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.w(TAG, "Unreadable stored " + clazz.getSimpleName(), e);
            return null;
        }
    }

    /**
     * Event bus: every event sent is passed to each observer subscribed at that moment, in order.
     * Events are not replayed to later subscribers.
     */
    public static class RxBus {
        private final Subject<Object> bus = PublishSubject.<Object>create().toSerialized();

        public void send(Object event) {
            bus.onNext(event);
        }

        public Observable<Object> toObservable() {
            return bus;
        }

        public boolean hasObservers() {
            return bus.hasObservers();
        }
    }

    /**
     * Keeps currentActivity on the resumed activity.
     */
    private static class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the pausing activity is the one recorded as in the foreground.
            if (activity.getClass().getName().equals(currentActivity)) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
