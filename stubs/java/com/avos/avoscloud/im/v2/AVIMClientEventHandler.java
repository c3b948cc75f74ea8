// Stand-in for LeanCloud IM's AVIMClientEventHandler (avoscloud-sdk, not served): connection events
// of the clients, set with AVIMClient.setClientEventHandler; onClientOffline fires when another
// client of the same id opens.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
