package com.galvivo.permissions;

import java.util.List;

/**
 * Result of a PermissionsChecker check.
 */
public interface PermissionsCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
