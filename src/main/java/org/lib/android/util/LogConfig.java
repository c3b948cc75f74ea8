package org.lib.android.util;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class LogConfig {

    /** Logs the calling method. */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("fengmi", caller.getClassName() + "." + caller.getMethodName());
    }

    public static void debug(String message) {
        Log.d("fengmi", message);
    }
}
