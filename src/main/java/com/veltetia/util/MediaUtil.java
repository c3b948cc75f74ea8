package com.veltetia.util;

/**
 * Media log helper.
 */
public class MediaUtil {

    public static void log(String msg) {
        // Goes through Debug.out, so nothing is logged while Debug is disabled.
        Debug.out(msg);
    }
}
