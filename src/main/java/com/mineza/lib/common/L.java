/*
 * Debug and error logging, checked on each call against LoggerManager's switch; the one-argument
 * forms log under the tag "L".
 */
package com.mineza.lib.common;

import android.util.Log;

/**
 * Player log, written while LoggerManager's switch is on.
 */
public class L {
    private static final String TAG = "L";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (LoggerManager.getInstance().isLoggerEnable()) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (LoggerManager.getInstance().isLoggerEnable()) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LoggerManager.getInstance().isLoggerEnable()) Log.e(tag, String.valueOf(msg));
    }
}
