/*
 * Writes debug messages to logcat, always under the fixed tag LogUtil.
 */
package com.prisarex.player.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
