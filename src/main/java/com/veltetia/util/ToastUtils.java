package com.veltetia.util;

import com.veltetia.widget.Toast;

/**
 * Short toast from a string or a string resource, through the app-wide Toast.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        // Callable from any thread, since Toast posts to the main thread itself; nothing shows
        // before Toast.init.
        Toast.show(text);
    }

    public static void show(int resId) {
        Toast.show(resId);
    }
}
