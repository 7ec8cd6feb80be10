package com.galvivo.utils.debug;

/**
 * Receives every DLog line by level (the engineer log overlay).
 */
public interface DLogProxyInterface {
    void verbose(String tag, String message, String parm2);

    void debug(String tag, String message, String parm2);

    void info(String tag, String message, String parm2);

    void warn(String tag, String message, String parm2);

    void error(String tag, String message, String parm2);
}
