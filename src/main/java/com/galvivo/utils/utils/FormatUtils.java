/*
 * Turns numbers and millisecond timestamps into short display texts.
 */
package com.galvivo.utils.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date texts.
 */
public class FormatUtils {

    public static String formatNumber(double d) {
        // At most two decimals with trailing zeros dropped: 3.10 gives "3.1" and 2.0 gives "2".
        return new DecimalFormat("0.##").format(d);
    }

    public static String formatDate(long time) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
