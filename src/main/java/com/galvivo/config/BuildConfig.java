package com.galvivo.config;

/**
 * Build switches of the app: its layout style (a, 1 = the new style) and whether danmu and the
 * policy links that come with it are on.
 */
public class BuildConfig {
    public static int a = 0;
    public static boolean enableDanmu = true;
}
