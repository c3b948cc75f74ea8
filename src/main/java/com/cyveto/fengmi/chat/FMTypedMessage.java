/*
 * Base for the app's messages. The constructor installs a fresh attribute map before any subclass
 * constructor writes into it, and bizType and action are stored as strings under "type" and
 * "action" and parsed back to ints.
 */
package com.cyveto.fengmi.chat;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.cyveto.lib.utils.ParseUtils;

import java.util.HashMap;

/**
 * 带类型的消息
 */
@AVIMMessageType(
        type = -1
)
public class FMTypedMessage extends AVIMTextMessage {

    public FMTypedMessage() {
        setAttrs(new HashMap<String, Object>());
    }

    public int getBizType() {
        return ParseUtils.toInt(getAttrs().get("type"));
    }

    public void setBizType(int type) {
        getAttrs().put("type", String.valueOf(type));
    }

    public int getAction() {
        return ParseUtils.toInt(getAttrs().get("action"));
    }

    public void setAction(int action) {
        getAttrs().put("action", String.valueOf(action));
    }
}
