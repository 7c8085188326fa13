package guu.vn.lily.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

/**
 * A DatePickerDialog that can be built from any AppCompat screen. On Android 5.0/5.1 the
 * material date picker crashes on some devices when it inflates inside an app theme, so there it
 * is built with the platform's Holo dialog theme instead; other versions use the caller's theme.
 * Month is zero-based, as in DatePickerDialog.
 */
public class SupportDatePickerDialog extends DatePickerDialog {

    public SupportDatePickerDialog(Context context, OnDateSetListener listener,
                                   int year, int month, int dayOfMonth) {
        super(fixContext(context), listener, year, month, dayOfMonth);
    }

    private static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        }
        return context;
    }
}
