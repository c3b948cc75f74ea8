package com.cyveto.fengmi.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full screen on and off for the player screens (the status bar hidden or shown).
 */
public class ScreenUtils {

    public static void setFullscreen(Activity activity) {
        // Adding the flag again has no further effect. clearFullscreen removes it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void clearFullscreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
