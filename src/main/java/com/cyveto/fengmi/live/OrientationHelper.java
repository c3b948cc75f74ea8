/*
 * Switches the activity between portrait and landscape by requested orientation, pairing landscape
 * with fullscreen.
 */
package com.cyveto.fengmi.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class OrientationHelper {

    private Activity activity;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPortrait(boolean isPortrait) {
        if (isPortrait) {
            setPortraitOrientation();
        } else {
            setLandscapeOrientation();
        }
    }

    private void setPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setLandscapeOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Fullscreen is set on entering landscape and cleared when returning to portrait.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isPortrait() {
        // The answer comes from the requested orientation, not the current screen; any request
        // other than PORTRAIT, such as unspecified or sensor, makes isLandscape return true.
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape() {
        return !isPortrait();
    }

}
