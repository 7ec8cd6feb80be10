package com.galvivo.utils;

import com.galvivo.net.data.DramaBean;

/**
 * Remembers which dramas the user has shared; a shared drama is let past the share-to-unlock
 * prompts.
 */
public class ShareHelper {

    private static String key(DramaBean drama) {
        return "drama_shared_" + drama.getId();
    }

    public static void markShared(DramaBean drama) {
        SPTools.getInstance().putBoolean(key(drama), true);
    }

    public static boolean isShared(DramaBean drama) {
        return SPTools.getInstance().getBoolean(key(drama), false);
    }
}
