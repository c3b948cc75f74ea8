package org.logger.core.util;

import android.util.Log;

/**
 * Debug switch of the log; record writes a line to the log.
 */
public class LogConfig {
    public static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void record(String msg) {
        Log.i("LogConfig", msg);
    }
}
