package com.cyveto.fengmi.cloudplayer.player;

import android.os.Handler;

/**
 * Hands a network change to a music controller as MSG_NETWORK_CHANGED (arg2: 0 none, 1 Wi-Fi, 2 mobile).
 */
class NetworkListener {

    private final MusicPlayerControllerBase controller;

    NetworkListener(MusicPlayerControllerBase controller) {
        this.controller = controller;
    }

    void onNetworkChanged(int type) {
        Handler handler = controller.handler;
        // A controller that has no handler drops the change. The network type rides in arg2, and
        // arg1 is always 0.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MusicPlayerControllerBase.MSG_NETWORK_CHANGED, 0, type));
        }
    }
}
