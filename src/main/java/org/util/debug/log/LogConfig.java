package org.util.debug.log;

import android.util.Log;

/**
 * The older line's one debug log facade; debug is the switch the about screen's hidden tap toggles,
 * and debug-level output is written only while it is on.
 */
public class LogConfig {

    private static final String TAG = "LogConfig";

    /**
     * Public and set without locking; it starts false, so until it is set only record and error
     * write anything.
     */
    public static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    /** Logs the calling method. */
    public static void trace() {
        // The stack is walked even while debug is off.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        if (debug) Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    /** Logs the calling method. */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        if (debug) Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void record(Object msg) {
        // Written whatever debug says, as error is.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
