// Stand-in for LeanCloud IM's AVIMMessageHandler (avoscloud-sdk, not served): receives the messages
// of the class it is registered for (and its subclasses) through AVIMMessageManager, on the main
// looper.
package com.avos.avoscloud.im.v2;

public abstract class AVIMMessageHandler<T extends AVIMMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
