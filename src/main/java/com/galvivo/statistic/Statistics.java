/*
 * Logs each named event and its parameters through DLog. Nothing is sent elsewhere and no state is
 * kept.
 */
package com.galvivo.statistic;

import com.galvivo.utils.debug.DLog;

import java.util.Map;

/**
 * App analytics: events are written to the log.
 */
public class Statistics {

    private static final Statistics INSTANCE = new Statistics();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    /**
     * String concatenation prints a null params map as "null".
     */
    public void onEvent(String name, Map<String, String> params) {
        DLog.d("Statistics", name + " " + params);
    }
}
