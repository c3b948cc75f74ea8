package com.cyveto.fengmi.local;

/**
 * The music screen's first start, posted from onStart.
 */
class AutoStartTask implements Runnable {

    private final LocalMusicPlayerActivity activity;

    AutoStartTask(LocalMusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The posted task may run after the screen has begun finishing; then playback is not
        // resumed.
        if (!activity.isFinishing()) {
            activity.resumePlayback();
        }
    }
}
