package com.cyveto.fengmi;

import android.app.Activity;

import com.cyveto.fengmi.update.UpdateManager;

/**
 * Checks run once the older main screen opens: a newer version is offered in a dialog.
 */
public class StartupChecker implements Runnable {
    private final Activity activity;

    public StartupChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the application context goes to the update manager, and its toast is turned off.
        UpdateManager.getInstance().init(activity.getApplicationContext()).setShowToast(false).updateWithDialog();
    }
}
