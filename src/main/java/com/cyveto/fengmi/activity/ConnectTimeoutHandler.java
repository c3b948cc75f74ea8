package com.cyveto.fengmi.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: the TV did not answer the bind request in time.
 */
class ConnectTimeoutHandler extends Handler {

    private final BindTVActivity activity;

    ConnectTimeoutHandler(BindTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A timeout that arrives after the bind already answered is dropped; clearing the flag
        // stops a second failure.
        if (msg.what == 0 && activity.connecting) {
            activity.connecting = false;
            activity.setBindFailure();
        }
    }
}
