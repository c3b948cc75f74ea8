package com.cyveto.fengmi.download;

import android.os.Handler;
import android.os.Message;

import bf.cloud.android.playutils.BasePlayer;

/**
 * Checks the downloaded video's player once the screen has started and starts it, from the
 * position saved when the screen was paused.
 */
class PlayerMessageHandler extends Handler {

    private final LocalPlayerActivity activity;

    PlayerMessageHandler(LocalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored, and so is a screen that is already finishing.
        if (msg.what != LocalPlayerActivity.MSG_CHECK_STATE || activity.isFinishing()) return;
        if (activity.vodPlayer.getState() != BasePlayer.STATE.PLAYING) {
            // A long position is cast to int for start, and a saved 0 plays from the beginning.
            if (activity.lastPosition > 0) {
                activity.vodPlayer.start((int) activity.lastPosition);
            } else {
                activity.vodPlayer.start();
            }
        }
    }
}
