package com.veltetia.airplay;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Hears only the actions the TV sends (onAction); the link's opening and closing are ignored.
 */
public interface ActionListener extends AirPlayDeviceListener {

    /**
     * Left empty, so an implementer writes only onAction.
     */
    @Override
    default void onOpen(ServerHandshake handshake) {
    }

    @Override
    default void onClose(int code, String reason, boolean remote) {
    }
}
