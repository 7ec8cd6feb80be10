package com.galvivo.utils.swip;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one swipe-back page per activity: made in onCreate, put on the window in onPostCreate,
 * dropped in onDestroy.
 */
public class BSwipeBackHelper {

    private static final Map<Activity, BSwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        if (!pages.containsKey(activity)) {
            pages.put(activity, new BSwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        BSwipeBackPage page = pages.get(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    /** The activity's page, or null when it has none. */
    public static BSwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }
}
