// Stand-in for the anet networking library's ALog (not served): only the logger interface the app's bridge (anet.channel.e.a) implements.
package anet.channel.util;

public class ALog {

    /** A log back end for ALog: level switch, level rule and the per-level writers. */
    public interface ILog {
        void setLogLevel(int logLevel);

        boolean isPrintLog(int logLevel);

        void d(String moduleName, String message);

        void i(String moduleName, String message);

        void w(String moduleName, String message);

        void w(String moduleName, String message, Throwable error);

        void e(String moduleName, String message);

        void e(String moduleName, String message, Throwable error);

        boolean isValid();
    }
}
