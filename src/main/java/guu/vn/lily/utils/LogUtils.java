package guu.vn.lily.utils;

import android.util.Log;

/**
 * Logging helpers. e writes at error level; e2 writes the more chatty traces (timings, socket
 * payloads, paging state) at debug level. A null message is logged as "null" instead of making
 * Log throw, and messages longer than logcat's line limit are split into several lines.
 */
public class LogUtils {

    /**
     * Logcat drops anything past about 4 KB per entry, so longer messages are chunked.
     */
    private static final int MAX_LENGTH = 4000;

    private LogUtils() {
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public static void e2(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    private static void log(int priority, String tag, String message) {
        String text = String.valueOf(message);
        if (text.length() <= MAX_LENGTH) {
            Log.println(priority, tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            int end = Math.min(text.length(), start + MAX_LENGTH);
            Log.println(priority, tag, text.substring(start, end));
        }
    }
}
