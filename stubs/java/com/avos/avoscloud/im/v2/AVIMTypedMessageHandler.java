// Stand-in for LeanCloud IM's AVIMTypedMessageHandler (avoscloud-sdk, not served): a handler for
// typed messages.
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends AVIMMessageHandler<T> {
}
