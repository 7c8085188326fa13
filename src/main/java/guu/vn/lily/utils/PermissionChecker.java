package guu.vn.lily.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper for one activity. isLackPermissions remembers which of the asked
 * permissions are not granted yet, requestPermissions asks for exactly those with request code
 * {@link #REQUEST_CODE} (0), and the activity's onRequestPermissionsResult checks the answer
 * with hasAllPermissionsGranted.
 */
public class PermissionChecker {

    public static final int REQUEST_CODE = 0;

    private final Activity activity;
    private final List<String> lackedPermissions = new ArrayList<>();

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether any of the permissions is not granted. The missing ones are kept for
     * requestPermissions.
     */
    public boolean isLackPermissions(String[] permissions) {
        lackedPermissions.clear();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    lackedPermissions.add(permission);
                }
            }
        }
        return !lackedPermissions.isEmpty();
    }

    /**
     * Asks the user for the permissions that the last isLackPermissions found missing. The
     * answer arrives in the activity's onRequestPermissionsResult with request code 0.
     */
    public void requestPermissions() {
        if (lackedPermissions.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(activity,
                lackedPermissions.toArray(new String[lackedPermissions.size()]), REQUEST_CODE);
    }

    /**
     * Whether every result is PERMISSION_GRANTED. An empty result (the request was cancelled)
     * counts as not granted.
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
