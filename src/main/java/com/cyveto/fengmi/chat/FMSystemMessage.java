/*
 * System message: bizType 400 replaces the inherited 101, and getCarNumber parses the carid
 * attribute as an int rather than a string.
 */
package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.cyveto.lib.utils.ParseUtils;

/**
 * 系统消息
 */
@AVIMMessageType(
        type = -1
)
public class FMSystemMessage extends FMTextMessage {

    public FMSystemMessage() {
        setBizType(ChatActionCodes.TYPE_SYSTEM);
    }

    public int getCarNumber() {
        return ParseUtils.toInt(getAttrs().get("carid"));
    }
}
