/*
 * Detects a Xiaomi (MIUI) system from the manufacturer name or a MIUI version system property.
 */
package com.galvivo.utils.permission;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor system the device runs.
 */
public class RomUtils {

    /** True on a Xiaomi system (MIUI). */
    public static boolean isMiuiRom() {
        // Either test is enough: a manufacturer match in any letter case, or a non-empty MIUI
        // version property.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiui() {
        return isMiuiRom();
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. Any failure
            // gives null, which TextUtils.isEmpty treats as absent.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
