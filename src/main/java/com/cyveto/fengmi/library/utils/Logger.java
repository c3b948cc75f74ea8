/*
 * Writes player messages to the Android log. Debug and info messages go under the tag "Logger", or
 * info goes under a tag the caller gives.
 */
package com.cyveto.fengmi.library.utils;

import android.util.Log;

/**
 * Debug log of the players.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
