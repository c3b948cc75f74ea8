package com.cyveto.fengmi.remote;

import com.veltetia.airplay.AirPlayDeviceListener;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Tells on the cast screen whether the VR pad's link to the TV is open.
 */
class AirplayCallback implements AirPlayDeviceListener {

    private final DLNAPlayerFragment fragment;

    AirplayCallback(DLNAPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        fragment.showMessage("已连接电视");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The same message shows whether the TV or this side closed; code, reason and remote are
        // not read.
        fragment.showMessage("与电视的连接已断开");
    }
}
