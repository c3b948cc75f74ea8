/*
 * Base class for receivers registered with IMManager, where the optional conversation id filters
 * delivery. A null id receives every text message; otherwise a message matches when the id equals
 * its conversation id or its sender id.
 */
package com.cyveto.lib.im;

import com.cyveto.lib.im.messages.IMBaseMessage;

/**
 * IM消息监听类
 */
public abstract class MessageListener {

    private String conversationId = null;

    public MessageListener() {
    }

    public MessageListener(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public abstract void onMessage(IMBaseMessage message);
}
