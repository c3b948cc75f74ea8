/*
 * Forwards each transport state change to the UI thread. There, the control bar's play and pause
 * views are updated before the activity's own handling of the state.
 */
package com.cyveto.fengmi.remote;

import com.veltetia.upnp.event.TransportListener;

import org.fourthline.cling.support.model.TransportState;

/**
 * Shows the TV's state on the cast screen.
 */
class PlayerTransportListener implements TransportListener {

    private final DLNAPlayerActivity activity;

    PlayerTransportListener(DLNAPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransportStateChanged(final TransportState state) {
        // Views are touched, so the work is posted to the UI thread; the event itself may arrive
        // on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.controller.setTransportState(state);
                activity.updateTransportState(state);
            }
        });
    }
}
