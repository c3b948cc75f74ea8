/*
 * Wraps an SDK text message and reads two integers, the type and the action, from its attribute
 * map through ParseUtils. Both read 0 when the message has no attribute map at all.
 */
package com.cyveto.lib.im.messages;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.lib.im.MessageKeys;
import com.cyveto.lib.utils.ParseUtils;

/**
 * IM文本消息
 */
public class IMTextMessage extends IMBaseMessage {
    private AVIMTextMessage message;

    public IMTextMessage(AVIMTextMessage message) {
        this.message = message;
    }

    @Override
    public AVIMTextMessage getAVIMTypedMessage() {
        return message;
    }

    public int getType() {
        // A null map gives 0 directly; otherwise the map's value for the key, whatever it is, goes
        // to ParseUtils.toInt.
        return message.getAttrs() == null ? 0 : ParseUtils.toInt(message.getAttrs().get(MessageKeys.TYPE));
    }

    public int getAction() {
        return message.getAttrs() == null ? 0 : ParseUtils.toInt(message.getAttrs().get(MessageKeys.ACTION));
    }

    @Override
    public String toString() {
        return "IMTextMessage{text=" + message.getText() + ", attrs=" + message.getAttrs() + "}";
    }
}
