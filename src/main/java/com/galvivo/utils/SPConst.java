package com.galvivo.utils;

/**
 * Keys of the app's settings (SPTools) and its feature switches.
 */
public class SPConst {
    /** The JWT that TokenHelper stores. */
    public static final String TOKEN = "JwtToken";
    public static final String USER_TOKEN = "user_token";
    public static final String INVITE_CODE = "invite_code";
    public static final String KEY_CATEGORIES = "key_categories";
    public static final String KEY_POINT_BALANCE = "key_point_balance";
    public static final String KEY_REWARD_TIME = "key_reward_time";

    public static boolean ENABLE_PLUGIN = true;
    public static boolean useThunder = true;
    public static boolean parseEnabled = true;
    public static boolean featureEnabled = true;
}
