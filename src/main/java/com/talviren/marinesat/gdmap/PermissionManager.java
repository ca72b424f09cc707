/*
 * Checks two runtime permissions and asks for all of them when any one is missing.
 */
package com.talviren.marinesat.gdmap;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE
    };

    public static boolean checkAndRequestPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so true is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : REQUIRED_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // At the first missing permission the whole array is requested with request
                    // code 8080, and false is returned. The grant arrives later through the
                    // activity's permission result callback, not through this return value.
                    ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 8080);
                    return false;
                }
            }
        }
        return true;
    }
}
