package com.cyveto.fengmi.remote;

import com.veltetia.upnp.event.renderer.RendererListener;

/**
 * Shows the TV's progress on the cast screen and keeps it as the position to resume from.
 */
class UrlRendererListener implements RendererListener {

    private final DLNAPlayerUrlActivity activity;

    UrlRendererListener(DLNAPlayerUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final long position, final long duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is ignored until the TV first plays. Otherwise early zero reports would
                // overwrite the saved resume position before the first-play seek uses it.
                if (!activity.resumeRequested) {
                    return;
                }
                activity.savedPosition = position;
                activity.controller.setProgress(position, duration);
            }
        });
    }
}
