/*
 * Asks for runtime permissions on behalf of one activity and reacts to the answer.
 * requestPermissionsIfNeeded checks each permission, asks only for the missing ones under one
 * fixed request code, and says whether it asked. The activity must forward its
 * onRequestPermissionsResult here; any refusal under that code opens a dialog with the denied
 * message, leading to the app's settings page. The denied message should be set before results
 * arrive, since the dialog shows whatever it holds.
 */
package com.talviren.marinesat.core.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of one activity: asks for the ones not yet granted, and after a refusal
 * offers the app's settings page with the denied message.
 */
public class PermissionManager {

    /**
     * Every request made by this manager uses this code, so results with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE = 2001;

    private final Activity activity;
    /**
     * Null until setDeniedMessage is called; BaseActivity sets it just before it forwards each
     * result.
     */
    private String deniedMessage;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public PermissionManager setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /**
     * Asks for those of the permissions that are not granted yet; nothing is asked when all are.
     */
    public void requestPermissions(String... permissions) {
        // The returned flag is dropped; callers that need to know whether a request went out use
        // requestPermissionsIfNeeded.
        requestPermissionsIfNeeded(permissions);
    }

    /**
     * Returns true when some permission was missing and has been asked for, false when all are
     * granted.
     */
    public boolean requestPermissionsIfNeeded(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // The answer comes back later through the activity's onRequestPermissionsResult under
        // REQUEST_CODE, not as a return value here.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    /**
     * Same as requestPermissionsIfNeeded: true while some permission is still missing (it is
     * asked for), so the caller waits until all are settled.
     */
    public boolean checkPermissions(String... permissions) {
        return requestPermissionsIfNeeded(permissions);
    }

    /**
     * For this manager's requests: if any permission was refused, shows the denied message with a
     * button to the app's settings page.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // With grantResults {GRANTED, DENIED} the loop reaches the second entry and shows the
        // dialog once. An empty array, which is what an interrupted request gives, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showDeniedDialog();
                return;
            }
        }
    }

    private void showDeniedDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(deniedMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's own package, where
                        // permissions can be switched on by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
