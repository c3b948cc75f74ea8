package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.player.CastDialog;
import com.cyveto.protocol.model.Device;

/**
 * MidanPlayerActivity's cast dialog: once a TV is chosen, the remote control opens on the video.
 */
class MidanCastListener implements CastDialog.OnCastListener {
    private final MidanPlayerActivity activity;

    MidanCastListener(MidanPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Device device) {
        // activity.video is read when the TV connects, so the remote gets the current video,
        // starting at position 0.
        RemoteActivity.start(activity, activity.video.vid, activity.video.name, activity.video.url, 0);
    }
}
