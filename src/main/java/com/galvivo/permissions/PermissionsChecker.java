/*
 * Drives the runtime-permission flow for one Activity. check keeps only the permissions not yet
 * granted. It answers at once when none are missing, otherwise it starts the system request. The
 * Activity must forward onRequestPermissionsResult, which turns the grant results into onGranted
 * or onDenied. Only one callback is held, so a new check replaces a pending one.
 */
package com.galvivo.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions for an Activity and asks for the missing ones; the Activity hands
 * its onRequestPermissionsResult on to this checker.
 */
public class PermissionsChecker {

    /**
     * Tags this checker's request, so results of other requests forwarded by the Activity are
     * ignored.
     */
    private static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private PermissionsCallback callback;

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls onGranted at once when nothing is missing, otherwise asks for the missing permissions.
     */
    public void check(String[] permissions, PermissionsCallback callback) {
        // Stored before asking, because the answer arrives later through
        // onRequestPermissionsResult.
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here and calls onGranted.
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Delegates to check, with the same behaviour.
     */
    public void checkPermissions(String[] permissions, PermissionsCallback callback) {
        check(permissions, callback);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied. Example:
            // [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] calls onDenied with
            // [RECORD_AUDIO].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
