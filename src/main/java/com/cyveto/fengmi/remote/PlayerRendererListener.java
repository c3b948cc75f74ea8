package com.cyveto.fengmi.remote;

import com.veltetia.upnp.event.renderer.RendererListener;

/**
 * Shows the TV's progress on the cast screen and keeps it as the position to resume from.
 */
class PlayerRendererListener implements RendererListener {

    private final DLNAPlayerActivity activity;

    PlayerRendererListener(DLNAPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final long position, final long duration) {
        // Progress may arrive off the UI thread. The position is kept before the bar updates, so a
        // recast resumes from the latest second.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setPosition(position);
                activity.controller.setProgress(position, duration);
            }
        });
    }
}
