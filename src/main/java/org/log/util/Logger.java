package org.log.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message to the user as a short toast.
 */
public class Logger {

    public static void toast(String msg) {
        com.veltetia.util.ToastUtils.show(msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
