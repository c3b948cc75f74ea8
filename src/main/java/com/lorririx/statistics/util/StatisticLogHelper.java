package com.lorririx.statistics.util;

import android.util.Log;

/**
 * Log switch of the statistics agent; nothing is printed unless debugging is enabled.
 */
public class StatisticLogHelper {
    /**
     * Off by default, so upload warnings stay silent until setDebugEnable(true).
     */
    private static boolean debug = false;

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }
}
