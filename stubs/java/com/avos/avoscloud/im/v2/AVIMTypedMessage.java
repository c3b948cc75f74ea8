// Stand-in for LeanCloud IM's AVIMTypedMessage (avoscloud-sdk, not served): a message whose type
// number comes from the @AVIMMessageType of its class.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {

    public int getMessageType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            AVIMMessageType type = c.getAnnotation(AVIMMessageType.class);
            if (type != null) {
                return type.type();
            }
        }
        return 0;
    }
}
