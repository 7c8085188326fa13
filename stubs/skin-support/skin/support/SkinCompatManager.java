/*
 * Stand-in for skin-support's SkinCompatManager (skin.support). It keeps the chosen skin: the name
 * and the loader strategy are saved in SharedPreferences, loadSkin asks the registered loader
 * (SkinLoaderStrategy, e.g. an SkinSDCardLoader subclass) to load the named skin and reports
 * through the listener, restoreDefaultTheme goes back to the built-in look. Re-colouring the views
 * from the skin file's resources is a renderer matter and is not rebuilt here.
 */
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

public class SkinCompatManager {

    /**
     * Strategy value saved with the built-in (default) skin.
     */
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;

    private static final String PREFS = "skin.support.standin";
    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";

    /**
     * Told about one loadSkin call: onStart first, then onSuccess or onFailed on the main thread.
     */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    /**
     * A way of loading a skin by name. loadSkinInBackground returns the name of the loaded skin,
     * or null when it could not be loaded. getType is the strategy number that loadSkin selects
     * it by.
     */
    public interface SkinLoaderStrategy {
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }

    private static SkinCompatManager instance;

    private final Context context;
    private final SparseArray<SkinLoaderStrategy> strategies = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * previous: the manager this one replaces, whose loader strategies it keeps; may be null.
     */
    private SkinCompatManager(Context context, SkinCompatManager previous) {
        this.context = context;
        if (previous != null) {
            synchronized (previous.strategies) {
                for (int i = 0; i < previous.strategies.size(); i++)
                    strategies.put(previous.strategies.keyAt(i), previous.strategies.valueAt(i));
            }
        }
    }

    /**
     * Makes the manager for context's application; later calls for the same application return
     * the same manager.
     */
    public static synchronized SkinCompatManager init(Context context) {
        Context app = context.getApplicationContext();
        if (app == null)
            app = context;
        if (instance == null || instance.context != app)
            instance = new SkinCompatManager(app, instance);
        return instance;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    /**
     * The manager made by init, or one for the running application when init was not called (or
     * was called for another Application in this process, as between tests).
     */
    public static synchronized SkinCompatManager getInstance() {
        Context current = currentApplication();
        if (instance == null || (current != null && current != instance.context)) {
            if (current == null)
                throw new IllegalStateException("SkinCompatManager.init(Context) was not called");
            instance = new SkinCompatManager(current, instance);
        }
        return instance;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        synchronized (strategies) {
            strategies.put(strategy.getType(), strategy);
        }
        return this;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Name of the skin in use, "" for the built-in one.
     */
    public String getCurSkinName() {
        return prefs().getString(KEY_NAME, "");
    }

    public int getCurSkinStrategy() {
        return prefs().getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
    }

    /**
     * Loads the saved skin again (at start-up). When it can no longer be loaded, the built-in skin
     * is restored.
     */
    public void loadSkin() {
        String name = getCurSkinName();
        int strategy = getCurSkinStrategy();
        if (TextUtils.isEmpty(name) || strategy == SKIN_LOADER_STRATEGY_NONE)
            return;
        loadSkin(name, new SkinLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errMsg) {
                restoreDefaultTheme();
            }
        }, strategy);
    }

    /**
     * Loads skinName with the loader registered for strategy. On success the skin becomes the
     * current one and is saved; on failure the current skin is kept. listener may be null.
     */
    public void loadSkin(String skinName, final SkinLoaderListener listener, int strategy) {
        if (listener != null)
            listener.onStart();
        SkinLoaderStrategy loader;
        synchronized (strategies) {
            loader = strategies.get(strategy);
        }
        String error = null;
        if (TextUtils.isEmpty(skinName)) {
            error = "Empty skin name";
        } else if (loader == null) {
            error = "No skin loader for strategy " + strategy;
        } else {
            String loaded;
            try {
                loaded = loader.loadSkinInBackground(context, skinName);
            } catch (RuntimeException e) {
                loaded = null;
                error = "Failed to load skin " + skinName + ": " + e.getMessage();
            }
            if (loaded == null) {
                if (error == null)
                    error = "Failed to load skin " + skinName;
            } else {
                prefs().edit().putString(KEY_NAME, loaded).putInt(KEY_STRATEGY, strategy).commit();
            }
        }
        if (listener == null)
            return;
        final String errMsg = error;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (errMsg == null)
                    listener.onSuccess();
                else
                    listener.onFailed(errMsg);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            report.run();
        else
            mainHandler.post(report);
    }

    /**
     * Goes back to the built-in skin: getCurSkinName() returns "" afterwards.
     */
    public void restoreDefaultTheme() {
        prefs().edit().putString(KEY_NAME, "").putInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE).commit();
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
