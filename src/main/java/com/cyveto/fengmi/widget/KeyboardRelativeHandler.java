package com.cyveto.fengmi.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the keyboard closed; 2: it opened. Tells the layout's listener, if any.
 */
class KeyboardRelativeHandler extends Handler {

    private final KeyboardRelativeLayout layout;

    KeyboardRelativeHandler(KeyboardRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (layout.keyboardListener != null) {
            // Checked on each message, so the listener can be set or cleared at any time.
            layout.keyboardListener.onKeyboardShow(msg.what == 2);
        }
    }
}
