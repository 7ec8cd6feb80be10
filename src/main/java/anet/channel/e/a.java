/*
 * Adapts the channel logging interface to the TLog adapter: each message call forwards to the
 * matching AdapterForTLog method, and isValid reports the adapter's own state. Whether a level
 * prints is decided on every call by turning the first character of TLog's current level string
 * into a number and comparing.
 */
package anet.channel.e;

import anet.channel.util.ALog;

import com.taobao.tlog.adapter.AdapterForTLog;

public class a implements ALog.ILog {
    @Override
    public void setLogLevel(int logLevel) {
    }
    @Override
    public boolean isPrintLog(int logLevel) {
        // Example: if TLog's level string starts with 'W', the threshold is 3, so isPrintLog(2) is
        // false and isPrintLog(3) is true.
        return logLevel>=a(AdapterForTLog.getLogLevel().charAt(0));
    }
    @Override
    public void d(String moduleName, String message) {
        AdapterForTLog.logd(moduleName, message);
    }

    @Override
    public void i(String moduleName, String message) {
        AdapterForTLog.logi(moduleName, message);
    }

    @Override
    public void w(String moduleName, String message) {
        AdapterForTLog.logw(moduleName, message);
    }

    @Override
    public void w(String moduleName, String message, Throwable error) {
        AdapterForTLog.logw(moduleName, message, error);
    }

    @Override
    public void e(String moduleName, String message) {
        AdapterForTLog.loge(moduleName, message);
    }

    @Override
    public void e(String moduleName, String message, Throwable error) {
        AdapterForTLog.loge(moduleName, message, error);
    }
    @Override
    public boolean isValid() {
        return AdapterForTLog.isValid();
    }

    // 将TLog的级别字符（V/D/I/W/E）转换为数值
    private int a(char logLevel) {
        // Matches on character codes, so 'D' (68) maps to 1. Any other character maps to 5, which
        // suppresses levels 0 to 4.
        switch (logLevel) {
            case 86:
                return 0;
            case 68:
                return 1;
            case 73:
                return 2;
            case 87:
                return 3;
            case 69:
                return 4;
            default:
                return 5;
        }
    }
}
