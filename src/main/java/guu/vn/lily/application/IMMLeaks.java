package guu.vn.lily.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager is process-wide and remembers the view that last had input focus (and the
 * one about to get it). When that view belongs to an activity that has been destroyed, the
 * activity and its whole view tree stay reachable through the manager. This drops those two
 * references once their activity is destroyed.
 */
public class IMMLeaks {

    private static final String TAG = "IMMLeaks";

    private static boolean installed;
    private static Field servedViewField;
    private static Field nextServedViewField;
    private static Object lock;

    /**
     * Releases views of already destroyed activities now, and installs (once) a callback that does
     * the same for every activity destroyed later. Where the manager's fields cannot be reached,
     * nothing is done.
     */
    public static synchronized void fixFocusedViewLeak(Application application) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        if (!installed) {
            try {
                servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                servedViewField.setAccessible(true);
                nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                nextServedViewField.setAccessible(true);
                // The manager guards these fields with its handler.
                Field handlerField = InputMethodManager.class.getDeclaredField("mH");
                handlerField.setAccessible(true);
                Object handler = handlerField.get(inputMethodManager);
                lock = handler != null ? handler : inputMethodManager;
            } catch (Exception e) {
                Log.w(TAG, "InputMethodManager fields not reachable, leak fix disabled", e);
                return;
            }
            installed = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    release(inputMethodManager, activity);
                }
            });
        }
        release(inputMethodManager, null);
    }

    /**
     * Clears each remembered view that belongs to destroyed, or, with destroyed null, to any
     * activity that is already destroyed.
     */
    private static void release(InputMethodManager inputMethodManager, Activity destroyed) {
        synchronized (lock) {
            clearField(inputMethodManager, servedViewField, destroyed);
            clearField(inputMethodManager, nextServedViewField, destroyed);
        }
    }

    private static void clearField(InputMethodManager inputMethodManager, Field field, Activity destroyed) {
        try {
            View view = (View) field.get(inputMethodManager);
            if (view == null)
                return;
            Activity owner = activityOf(view.getContext());
            if (owner == null)
                return;
            if (owner == destroyed || (destroyed == null && Build.VERSION.SDK_INT >= 17 && owner.isDestroyed())) {
                field.set(inputMethodManager, null);
            }
        } catch (IllegalAccessException e) {
            Log.w(TAG, "Could not release " + field.getName(), e);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
