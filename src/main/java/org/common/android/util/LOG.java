package org.common.android.util;

import android.util.Log;

/**
 * Debug log of the older screens.
 */
public class LOG {

    public static void debug(String msg) {
        // Always logs; no switch turns this off.
        Log.d("LOG", msg);
    }
}
