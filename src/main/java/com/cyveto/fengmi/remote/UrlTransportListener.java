/*
 * Mirrors each transport state change from the TV onto the cast screen on the UI thread. On the
 * first PLAYING state, it marks the resume as done and seeks to the saved position.
 */
package com.cyveto.fengmi.remote;

import com.veltetia.upnp.event.TransportListener;

import org.fourthline.cling.support.model.TransportState;

/**
 * Shows the TV's state on the cast screen; the first time it plays, seeks to the saved position.
 */
class UrlTransportListener implements TransportListener {

    private final DLNAPlayerUrlActivity activity;

    UrlTransportListener(DLNAPlayerUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransportStateChanged(final TransportState state) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.controller.setTransportState(state);
                activity.updateStatusText(state);
                // resumeRequested stays false until this first PLAYING. Until then
                // UrlRendererListener ignores progress, so savedPosition is not overwritten before
                // this seek can use it.
                if (state == TransportState.PLAYING && !activity.resumeRequested) {
                    activity.resumeRequested = true;
                    // Saved positions of 5 or less are not sought, so a saved 3 simply plays from
                    // the start.
                    if (activity.savedPosition > 5) {
                        activity.controlPoint.seek(activity.savedPosition);
                    }
                }
            }
        });
    }
}
