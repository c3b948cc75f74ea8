/*
 * Writes debug messages to the Android log under the tag "LogUtils".
 */
package com.cyveto.fengmi.library.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtils {

    public static void debug(String message) {
        Log.d("LogUtils", message);
    }
}
