package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.remoter.KeyEvent;
import com.google.gson.Gson;

/**
 * Messages for the TV's key channel.
 */
public class RemoteActions {

    /** Message code of a key event (assumed: the TV's protocol is not in this tree). */
    static final int CODE_KEY = 207;

    /** A key (code 99–112) going down (action 0) or up (1). */
    public static String keyEvent(int keyCode, int action) {
        // Gson writes these fields by name, so renaming code, info, keyevent or keycode changes
        // the message. Info is an inner class, so it is made through the outer instance.
        KeyEvent keyEvent = new KeyEvent();
        keyEvent.code = CODE_KEY;
        keyEvent.info = keyEvent.new Info();
        keyEvent.info.keyevent = action;
        keyEvent.info.keycode = keyCode;
        return new Gson().toJson(keyEvent);
    }
}
