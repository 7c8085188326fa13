package guu.vn.lily.logevent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * Gives this install a stable device id for the install and sign-in events. The first call
 * makes the id and stores it in the app's own preferences file; later calls return the stored
 * value, so it stays the same until the app data is cleared.
 */
public class DeviceIdGenerator {

    private static final String PREFS_NAME = "lily_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A value many early Android 2.2 devices report as ANDROID_ID; it does not identify a device.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private DeviceIdGenerator() {
    }

    /**
     * The stored device id, made on first use from the system's ANDROID_ID (as a name-based UUID),
     * or from a random UUID when the system gives none.
     */
    public static synchronized String readDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generate(context);
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    private static String generate(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)
                && !BROKEN_ANDROID_ID.equals(androidId.toLowerCase(Locale.US))) {
            return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
        }
        return UUID.randomUUID().toString();
    }
}
