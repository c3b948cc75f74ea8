/*
 * Sends debug lines to logcat; a null message is logged as "null".
 */
package com.mineza.lib.player.textureview.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
