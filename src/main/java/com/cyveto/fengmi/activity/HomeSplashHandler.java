/*
 * Main-thread handler for HomeActivity's splash delay. Message 0 moves on to the main screen and
 * finishes the splash.
 */
package com.cyveto.fengmi.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The splash's timer: message 0 opens the main screen and closes the splash.
 */
class HomeSplashHandler extends Handler {
    /**
     * The reference is weak so a queued message does not keep a closed splash alive.
     */
    private final WeakReference<HomeActivity> activity;

    HomeSplashHandler(HomeActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        HomeActivity host = activity.get();
        // The message is ignored once the activity is gone or finishing, so main is not opened
        // twice.
        if (msg.what == 0 && host != null && !host.isFinishing()) {
            host.navigateToMain();
            host.finish();
        }
    }
}
