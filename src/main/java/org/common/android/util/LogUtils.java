package org.common.android.util;

import android.util.Log;

/**
 * Debug log of the older screens: trace() logs the calling method.
 */
public class LogUtils {

    public static void debug(String msg) {
        Log.d("LogUtils", msg);
    }

    public static void trace() {
        // Index 1 is the method that called trace().
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("LogUtils", caller.getClassName() + "." + caller.getMethodName());
    }
}
