package org.app.util.log;

import android.util.Log;

/**
 * Debug log of the Lua runtime helpers.
 */
public class LogConfig {
    private static final String TAG = "LogConfig";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
