package org.common.lib.util;

import android.content.Context;

/**
 * Short toasts of the older screens.
 */
public class ToastUtils {

    public static void show(String message) {
        com.veltetia.util.ToastUtils.show(message);
    }

    public static void show(Context context, String message) {
        com.veltetia.util.ToastUtils.show(message);
    }
}
