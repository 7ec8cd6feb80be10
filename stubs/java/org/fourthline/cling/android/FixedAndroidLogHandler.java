// Stand-in for Cling's FixedAndroidLogHandler (library not served): java.util.logging records go to android.util.Log.
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FixedAndroidLogHandler extends Handler {

    @Override
    public void publish(LogRecord record) {
        int priority = record.getLevel().intValue() >= Level.SEVERE.intValue() ? Log.ERROR
                : record.getLevel().intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG;
        String tag = record.getLoggerName() == null ? "cling" : record.getLoggerName();
        // The raw message is logged, with parameters unfilled and any throwable dropped, where
        // Cling formats the record.
        Log.println(priority, tag.length() > 23 ? tag.substring(tag.length() - 23) : tag, String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
