/*
 * Abstract base whose subclasses hand back the typed SDK message they wrap.
 */
package com.cyveto.lib.im.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * IM消息基类(包装SDK消息)
 */
public abstract class IMBaseMessage {

    public abstract AVIMTypedMessage getAVIMTypedMessage();
}
