// Stand-in for LeanCloud IM's AVIMReservedMessageType (avoscloud-sdk, not served): the types the SDK
// itself defines (text is -1).
package com.avos.avoscloud.im.v2;

public enum AVIMReservedMessageType {
    UnsupportedMessageType(0),
    TextMessageType(-1);

    private final int type;

    AVIMReservedMessageType(int type) {
        this.type = type;
    }

    public static AVIMReservedMessageType getAVIMReservedMessageType(int type) {
        for (AVIMReservedMessageType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return UnsupportedMessageType;
    }
}
