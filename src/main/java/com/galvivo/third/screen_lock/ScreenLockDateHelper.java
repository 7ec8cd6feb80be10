package com.galvivo.third.screen_lock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The texts of the lock screen's clock and date, from the current time.
 */
public class ScreenLockDateHelper {

    public static String getTimeText() {
        return format("HH:mm");
    }

    public static String getDateText() {
        return format("M月d日");
    }

    public static String getWeekText() {
        return format("EEEE");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
