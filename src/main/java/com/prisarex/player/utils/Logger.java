/*
 * Writes debug messages to logcat, always under the fixed tag Logger.
 */
package com.prisarex.player.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
