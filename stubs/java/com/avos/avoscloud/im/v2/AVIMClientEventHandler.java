// Stand-in for LeanCloud IM's AVIMClientEventHandler (avoscloud-sdk, not served): connection events
// of the clients, set with AVIMClient.setClientEventHandler; AVIMClient.goOffline fires
// onClientOffline.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
