package com.galvivo.utils;

/**
 * Build-time settings: the API base URL (read through ApiDnsManager), the app's signature and
 * version code sent with the update check.
 */
public class BaseConfig {
    /** Base URL of the back end, ending with "/"; set by the start command and the tests. */
    public static String apiHost = "";
    public static String signature = "";
    public static long versionCode = 1;
}
