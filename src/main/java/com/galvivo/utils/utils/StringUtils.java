package com.galvivo.utils.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for counts, sizes, speeds, dates and play times.
 */
public class StringUtils {

    /** 12345 -> "1.2万"; below ten thousand the plain number. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000f) + "万";
    }

    public static String formatNumber(double number) {
        return new DecimalFormat("#,##0.##").format(number);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** A time of day for a date, or the date for an older one. */
    public static String formatTime(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 24 * 3600 * 1000L) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int i = -1;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(size) + units[i];
    }

    /** Bytes counted over the given milliseconds, as a size per second. */
    public static String formatSpeed(long bytes, long millis) {
        return formatSize(millis <= 0 ? 0 : bytes * 1000 / millis) + "/s";
    }
}
