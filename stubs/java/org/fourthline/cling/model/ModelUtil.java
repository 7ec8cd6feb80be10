// Stand-in for Cling's ModelUtil (library not served): the time format of UPnP ("HH:MM:SS").
package org.fourthline.cling.model;

public class ModelUtil {
    public static String toTimeString(long seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
