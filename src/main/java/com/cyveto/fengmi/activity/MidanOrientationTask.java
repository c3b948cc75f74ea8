package com.cyveto.fengmi.activity;

import android.content.pm.ActivityInfo;

import java.util.TimerTask;

/**
 * Run 2 s after the player was turned back to portrait: the sensor turns the screen again.
 */
class MidanOrientationTask extends TimerTask {
    private final MidanPlayerActivity activity;

    MidanOrientationTask(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, not the main thread; the sensor decides the orientation
        // again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
