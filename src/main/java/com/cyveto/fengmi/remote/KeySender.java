package com.cyveto.fengmi.remote;

import com.veltetia.airplay.AirPlayManager;

/**
 * Sends keys to the TV connected through AirPlayManager, and tells the listener each one.
 */
public class KeySender {

    public interface Listener {
        void onKey(int action, int keyCode);
    }

    private final Listener listener;

    public KeySender(Listener listener) {
        this.listener = listener;
    }

    /** action 0 down, 1 up. */
    public void sendKey(int keyCode, int action) {
        // The listener is told after every send. No connection is checked here, so it also hears
        // keys that may not reach a TV.
        AirPlayManager.getInstance().send(RemoteActions.keyEvent(keyCode, action));
        listener.onKey(action, keyCode);
    }

    /** A press and release. */
    public void pressKey(int keyCode) {
        sendKey(keyCode, 0);
        sendKey(keyCode, 1);
    }
}
