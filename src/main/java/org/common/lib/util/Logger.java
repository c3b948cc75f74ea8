package org.common.lib.util;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class Logger {

    public static void d(String message) {
        Log.d("fengmi", message);
    }
}
