package guu.vn.lily.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and action bar helpers for the screens that draw their own toolbars.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Height of the action bar in pixels as the activity's theme defines it (actionBarSize),
     * or 56dp when the theme has none. Screens pad their centred toolbar titles by it so the
     * title stays centred next to the navigation icon.
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        // The support library's own attribute first (AppCompat themes), then the platform's.
        int appCompatAttr = activity.getResources()
                .getIdentifier("actionBarSize", "attr", activity.getPackageName());
        if ((appCompatAttr != 0 && activity.getTheme().resolveAttribute(appCompatAttr, value, true))
                || activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    activity.getResources().getDisplayMetrics());
        }
        return Utils.dp2px(activity, 56);
    }

    /**
     * Colors the status bar (Lollipop and later). A fully transparent color also lets the
     * content draw under the status bar, for screens with a header image; an opaque color keeps
     * the content below it.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Color.alpha(color) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }
}
