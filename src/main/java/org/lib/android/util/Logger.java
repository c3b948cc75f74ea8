package org.lib.android.util;

import com.veltetia.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class Logger {

    public static void show(String message) {
        Toast.show(message);
    }
}
