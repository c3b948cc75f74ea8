package com.cyveto.fengmi.vr;

import android.os.Handler;
import android.os.Message;

/**
 * The VR player's messages: check the network (and warn), hide the network warning.
 */
class PlayerHandler extends Handler {

    private final VRPlayerActivity activity;

    PlayerHandler(VRPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages posted before finish can still arrive; they are dropped once the screen is
        // finishing. Other what values are ignored.
        if (activity.isFinishing()) return;
        if (msg.what == VRPlayerActivity.MSG_CHECK_NETWORK) {
            activity.checkNetworkWarning();
        } else if (msg.what == VRPlayerActivity.MSG_HIDE_WARNING) {
            activity.setWarningVisible(false);
        }
    }
}
