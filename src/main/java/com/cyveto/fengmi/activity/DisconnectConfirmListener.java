package com.cyveto.fengmi.activity;

import android.content.DialogInterface;

/**
 * Stops the video on the TV and leaves the remote screen.
 */
class DisconnectConfirmListener implements DialogInterface.OnClickListener {

    private final RemoteActivity activity;

    DisconnectConfirmListener(RemoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Playback on the TV is stopped first, before the screen that controls it goes away.
        activity.protocol.stop();
        activity.finish();
    }
}
