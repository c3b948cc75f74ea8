package com.cyveto.fengmi.util;

import android.os.SystemClock;

/**
 * Double-press check: true when the previous press came less than two seconds ago.
 */
public class NetworkUtils {
    private static long lastPress;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean twice = lastPress != 0 && now - lastPress < 2000;
        // Resetting to 0 after a double press means a third quick press starts a new pair instead
        // of counting again.
        lastPress = twice ? 0 : now;
        return twice;
    }
}
