package org.logger.core.util;

import org.app.ui.widget.ToastUtils;

/**
 * Tells the user a short message.
 */
public class Logger {
    public static void print(String msg) {
        ToastUtils.show(msg);
    }
}
