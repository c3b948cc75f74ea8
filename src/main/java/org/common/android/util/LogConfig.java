package org.common.android.util;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class LogConfig {
    private static final String TAG = "LogConfig";

    public static void record(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
