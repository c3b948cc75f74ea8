package com.cyveto.fengmi.remote;

import android.os.Handler;
import android.os.Message;

/**
 * Repeats the long-pressed key (message what = key code) every 150 ms until the finger lifts.
 */
class LongClickHandler extends Handler {

    private final RemoteControlFragment fragment;

    LongClickHandler(RemoteControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loop ends once longPressed is false: the next pending message returns without
        // resending. Only down (0) repeats.
        if (fragment.longPressed) {
            fragment.keyListener.sendKey(msg.what, 0);
            sendEmptyMessageDelayed(msg.what, 150);
        }
    }
}
