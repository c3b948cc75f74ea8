package com.cyveto.fengmi.local;

/**
 * Starts the local video once the screen is showing, from the saved position when there is one.
 */
class ProgressTask implements Runnable {

    private final LocalVideoPlayerActivity activity;

    ProgressTask(LocalVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A saved position is used once. It is reset to -1 so a later run starts without it.
        if (activity.resumePosition > 0) {
            activity.player.start((int) activity.resumePosition);
            activity.resumePosition = -1;
        } else {
            activity.player.start();
        }
    }
}
