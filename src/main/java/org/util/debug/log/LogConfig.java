package org.util.debug.log;

import android.util.Log;

/**
 * Debug log facade.
 */
public class LogConfig {

    /** Logs the calling method. */
    public static void trace() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("LogConfig", caller.getClassName() + "." + caller.getMethodName());
    }

    public static void debug(String msg) {
        Log.d("LogConfig", msg);
    }
}
