package org.common.android.util;

/**
 * Shows a message to the user as a short toast.
 */
public class Logger {

    public static void toast(String msg) {
        com.veltetia.util.ToastUtils.show(msg);
    }
}
