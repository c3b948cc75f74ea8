package org.common.android.util;

import com.veltetia.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class ToastUtils {

    public static void show(String message) {
        Toast.show(message);
    }
}
