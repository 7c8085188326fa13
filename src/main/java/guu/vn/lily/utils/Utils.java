package guu.vn.lily.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: unit conversion, screen size, colors, html text, toasts,
 * a message dialog, opening links and checking installed apps.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Converts density independent pixels to pixels, rounded to the nearest pixel. A positive
     * value never rounds down to 0.
     */
    public static int dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        int result = Math.round(px);
        if (result == 0 && dp > 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Converts scaled pixels (text sizes, following the user's font scale) to pixels.
     */
    public static int sp2px(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        int result = Math.round(px);
        if (result == 0 && sp > 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the color with its alpha replaced by ratio (0 transparent .. 1 opaque) of full
     * opacity. For example 0.5f on an opaque red gives red at alpha 128.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        if (ratio < 0f) ratio = 0f;
        if (ratio > 1f) ratio = 1f;
        int alpha = Math.round(255 * ratio);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Parses html text (font colors, bold, links) into styled text. Null gives empty text.
     */
    public static Spanned fromHtml(String html) {
        return fromHtml(html, null);
    }

    /**
     * Parses html text with a handler for tags Android does not know (for example list items).
     * The result is mutable, so callers may cast it to Spannable and add spans.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html, Html.TagHandler tagHandler) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
        }
        return Html.fromHtml(html, null, tagHandler);
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        // A fragment that is already detached passes a null context; there is nothing to show on.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, duration).show();
    }

    /**
     * Shows a simple dialog with a title, a message and an OK button that closes it. Nothing is
     * shown for a null or finishing activity.
     */
    public static void showDialogMessage(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the url in the browser (or whatever app handles it). A url without a scheme gets
     * "http://". Nothing happens when the url is empty, and the failure is only logged when no
     * app can open it.
     */
    public static void openBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String target = url.trim();
        Uri uri = Uri.parse(target);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + target);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether an app with this package name is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
