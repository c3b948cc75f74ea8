package com.prisarex.player.view;

import com.prisarex.player.utils.Logger;

/**
 * Runs on the main thread when a background release starts.
 */
class ReleaseRunnable implements Runnable {
    private final Thread thread;

    ReleaseRunnable(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // The thread is only named in the log; nothing waits for it.
        Logger.d("#--------" + thread.getName() + "------release started---->");
    }
}
