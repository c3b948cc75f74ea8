package com.cyveto.fengmi.lib.base.log;

import android.util.Log;

/**
 * Error-level log, written while AppConfig is in debug mode.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void errorMessage(String msg) {
        // valueOf turns a null message into "null", so Log.e always gets a string.
        if (AppConfig.getInstance().isDebug()) Log.e(TAG, String.valueOf(msg));
    }
}
