package org.app.util.log;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
