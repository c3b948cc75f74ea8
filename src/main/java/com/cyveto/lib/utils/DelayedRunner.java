package com.cyveto.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread, optionally after a delay.
 */
public class DelayedRunner extends Handler {

    public DelayedRunner() {
        // Main looper, so posted work runs on the UI thread whichever thread builds this.
        super(Looper.getMainLooper());
    }
}
