package com.cyveto.fengmi.statistics;

import android.util.Log;

import com.mineza.lib.common.LoggerManager;

/**
 * 统计模块日志工具，提供 Log.println 的调用封装。
 */
public final class L {
    /**
     * Message and stack trace are joined on separate lines.
     */
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * Read once at class load; later changes to the logger setting only take effect through
     * writeLogs or writeDebugLogs.
     */
    public static boolean DEBUG_LOG = LoggerManager.getInstance().isLoggerEnable();

    /**
     * Volatile so a toggle from one thread is seen by logging on others.
     */
    private static volatile boolean writeDebugLogs = DEBUG_LOG;
    private static volatile boolean writeLogs = DEBUG_LOG;

    private L() {
    }

    /**
     * Enable {@link L} to write logs
     */
    @Deprecated
    public static void enableLogging() {
        writeLogs(true);
    }

    /**
     * Disable {@link L} to write logs
     */
    @Deprecated
    public static void disableLogging() {
        writeLogs(false);
    }

    /**
     * 动态配置是否 debug 日志.
     *
     * @param writeDebugLogs Whether to write {@link L#d(String, Object...)} log
     */
    public static void writeDebugLogs(boolean writeDebugLogs) {
        L.writeDebugLogs = writeDebugLogs;
    }

    /**
     * @param writeLogs Whether to write all {@link L} log
     */
    public static void writeLogs(boolean writeLogs) {
        L.writeLogs = writeLogs;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void d(String message, Object... args) {
        // Debug output needs both writeDebugLogs and writeLogs; other levels need only writeLogs.
        if (writeDebugLogs) log(Log.DEBUG, null, message, args);
    }

    /**
     * Send an INFO log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    /**
     * Send a WARN log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    /**
     * Send an ERROR log message and log the exception.
     *
     * @param t the exception.
     */
    public static void e(Throwable t) {
        log(Log.ERROR, t, null);
    }

    /**
     * Send an ERROR log message.
     *
     * @param message The message you would like logged.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /**
     * Send an ERROR log message and log the exception.
     *
     * @param t       the exception.
     * @param message The message you would like logged.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void e(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    private static void log(int priority, Throwable t, String message, Object... args) {
        if (writeLogs) {
            // Format only when arguments are given, so a message containing a percent sign and no
            // arguments is printed as is.
            if (args.length > 0) message = String.format(message, args);
            if (t != null) {
                // With no message the throwable's own message is used; e(Throwable) relies on
                // this.
                if (message == null) message = t.getMessage();
                message = String.format(LOG_FORMAT, message, Log.getStackTraceString(t));
            }
            // All output goes under the single tag STATISTICS.
            Log.println(priority, "STATISTICS", message);
        }
    }
}
