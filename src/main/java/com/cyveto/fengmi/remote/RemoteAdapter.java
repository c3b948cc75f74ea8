package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.remote.client.RemoteClient;

/**
 * Turns a remote key (code 99–112; status 0 press, 1 release) into the TV's key message.
 */
public class RemoteAdapter {

    private final RemoteClient client;

    public RemoteAdapter(RemoteClient client) {
        this.client = client;
    }

    public void sendKey(int keyCode, int status) {
        // Same message as KeySender builds, but sent through the RemoteClient's channel instead of
        // AirPlayManager.
        client.doSend(RemoteActions.keyEvent(keyCode, status));
    }
}
