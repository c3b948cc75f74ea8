package com.cyveto.fengmi.launcher;

import android.content.Context;
import android.content.Intent;

import com.cyveto.fengmi.MainApplication;

/**
 * Starts a screen from anywhere (a receiver, no activity at hand): with no context, from the
 * application in a new task.
 */
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Context context, Class<?> cls) {
        Context from = context != null ? context : MainApplication.getAppContext();
        // NEW_TASK is added even with an activity context; starting from the application context
        // requires it.
        from.startActivity(new Intent(from, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
