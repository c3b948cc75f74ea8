package com.mineza.lib.webcom;

import android.util.Log;

import com.cyveto.fengmi.lib.base.log.AppConfig;

/**
 * Process-wide log switches; the default follows the app's debug flag when the class loads.
 */
public final class WebcomLog {

    public static boolean DEFAULT_ENABLED = AppConfig.getInstance().isDebug();

    /**
     * Volatile so a switch changed on one thread is seen by logging calls on others.
     */
    private static volatile boolean verboseEnabled = DEFAULT_ENABLED;
    private static volatile boolean logEnabled = DEFAULT_ENABLED;

    /**
     * Message followed by the stack trace on the next line.
     */
    private static final String MESSAGE_FORMAT = "%1$s\n%2$s";

    private WebcomLog() {}

    /**
     * Deprecated.<br/>
     * Use {@link WebcomLog#setVerboseEnabled(boolean)} and
     * {@link WebcomLog#setLogEnabled(boolean)} to control.
     * Enable logging in current process
     */
    @Deprecated
    public static void enableLogging() {
        setLogEnabled(true);
    }

    /**
     *  Deprecated.<br/>
     * Use {@link WebcomLog#setVerboseEnabled(boolean)} and
     * {@link WebcomLog#setLogEnabled(boolean)} to control.
     * Disable logging in current process
     */
    @Deprecated
    public static void disableLogging() {
        setLogEnabled(false);
    }

    /**
     * Set to enable verbose logging in current process
     *
     * @param enabled  true to enable logging.
     */
    public static void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }

    /**
     * Set to enable log in current process
     *
     * @param enabled  true to enable logging.
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Send a #DEBUG log message.
     *
     * @param message message of pattern. It can be format string
     * @param args    arguments needed for format string
     *
     * @see String#format(String, Object...)
     */
    public static void debug(String message, Object... args) {
        // Debug output needs both the verbose switch and the log switch, because print also checks
        // logEnabled.
        if (verboseEnabled)
            print(Log.DEBUG, null, message, args);
    }

    /**
     * Send a #INFO log message.
     *
     * @param message message of pattern. It can be format string
     * @param args    arguments needed for format string
     *
     * @see String#format(String, Object...)
     */
    public static void info(String message, Object... args) {
        // Info, warn and error only depend on the log switch.
        print(Log.INFO, null, message, args);
    }

    /**
     * Send a #WARN log message.
     *
     * @param message message of pattern. It can be format string
     * @param args    arguments needed for format string
     *
     * @see String#format(String, Object...)
     */
    public static void warn(String message, Object... args) {
        print(Log.WARN, null, message, args);
    }


    /**
     * Send a #ERROR log message and log the exception.
     *
     * @param t the Throwable to log
     */
    public static void logThrowable(Throwable t) {
        // With no message, print uses the throwable's own message as the first line.
        print(Log.ERROR, t, null);
    }

    /**
     * Send a #ERROR log message.
     *
     * @param message message of pattern. It can be format string
     * @param args    arguments needed for format string
     *
     * @see String#format(String, Object...)
     */
    public static void error(String message, Object... args) {
        print(Log.ERROR, null, message, args);
    }

    /**
     * Send a #ERROR log message and log the exception.
     *
     * @param t       the Throwable to log
     * @param message message of pattern. It can be format string
     * @param args    arguments needed for format string
     *
     * @see String#format(String, Object...)
     */
    public static void logError(Throwable t, String message, Object... args) {
        print(Log.ERROR, t, message, args);
    }

    /**
     * When args are given the message is a format pattern, so a literal '%' in it needs args to be
     * empty. Without args it is logged as is, even if null.
     */
    private static void print(int priority, Throwable t, String message, Object... args) {
        if (!logEnabled)
            return;
        String log = null;
        if (args.length > 0) {
            log = String.format(message, args);
        } else {
            log = message;
        }

        // The stack trace is appended only when a throwable is given.
        if (t != null) {
            if (log == null)
                log = t.getMessage();
            log = String.format(MESSAGE_FORMAT, log, Log.getStackTraceString(t));
        }

        // All output goes under one fixed tag.
        Log.println(priority, "WebcomSDK", log);
    }
}
