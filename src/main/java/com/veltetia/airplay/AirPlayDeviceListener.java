package com.veltetia.airplay;

import com.veltetia.airplay.model.Action;

import org.java_websocket.handshake.ServerHandshake;

/**
 * The TV link's state and the messages the TV sends (on the main thread). onAction and onMessage
 * both receive each message (code parsed, raw JSON); a listener overrides the one it uses.
 */
public interface AirPlayDeviceListener {

    void onOpen(ServerHandshake handshake);

    void onClose(int code, String reason, boolean remote);

    /**
     * Called before onMessage for each message. action is null when the JSON did not parse, but
     * json is still given.
     */
    default void onAction(Action action, String json) {
    }

    default void onMessage(Action action, String json) {
    }

    /**
     * AirPlayManager does not call this; link errors go to AirPlayErrorListener.
     */
    default void onError(Exception ex) {
    }
}
