package org.common.android.ui;

import com.veltetia.widget.Toast;

/**
 * The older line's one log and toast helper: shows short messages to the user and writes debug logs.
 */
public class Logger {

    public static void show(String message) {
        // show, toast(String) and print do the same thing through the app-wide Toast.
        Toast.show(message);
    }

    /** Shows the message for a long time when duration is 1. */
    public static void showForDuration(String message, int duration) {
        // Calls the platform Toast directly on the caller's thread, unlike show; duration is a
        // Toast length constant.
        android.widget.Toast.makeText(com.cyveto.fengmi.MainApplication.getAppContext(), message, duration).show();
    }

    public static void debug(String message) {
        android.util.Log.d("Logger", message);
    }

    public static void toast(String message) {
        Toast.show(message);
    }

    public static void toast(android.content.Context context, String message) {
        // Uses the given context and the caller's thread, bypassing the app-wide Toast.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void print(String message) {
        Toast.show(message);
    }

    public static void log(String message) {
        android.util.Log.d("Logger", message);
    }

    public static void d(String message) {
        android.util.Log.d("Logger", message);
    }
}
