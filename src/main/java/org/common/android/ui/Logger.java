package org.common.android.ui;

import com.veltetia.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class Logger {

    public static void show(String message) {
        Toast.show(message);
    }

    /** Shows the message for a long time when duration is 1. */
    public static void showForDuration(String message, int duration) {
        android.widget.Toast.makeText(com.cyveto.fengmi.MainApplication.getAppContext(), message, duration).show();
    }

    public static void debug(String message) {
        android.util.Log.d("Logger", message);
    }
}
