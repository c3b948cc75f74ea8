/*
 * Envelope that wraps a message with its sender and receiver Users plus int codes for chat type,
 * session type, read and sent state and a long time. build sets only the three references; the
 * numeric fields are assigned afterwards by callers.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
 * 所有消息的包体
 *
 */
public class MessagePacket implements Serializable {
    
    public User sender;//消息的发送者
    public User receiver;//消息的接收者
    public Message message;//消息正体
    public int chatType;
    public int sessionType;
    public int isread;
    public int issend;
    public long time;
    
    /**
     * chatType, sessionType, isread, issend and time stay 0 until a caller assigns them.
     */
    public static MessagePacket build(User sender, User receiver, Message message) {
        MessagePacket messagePacket = new MessagePacket();
        messagePacket.sender = sender;
        messagePacket.receiver = receiver;
        messagePacket.message = message;
        return messagePacket;
    }
    
    @Override
    public String toString() {
        // time is left out of the printed form.
        return "MessagePacket [sender=" + sender + ", receiver=" + receiver + ", message=" + message + ", chatType="
                + chatType + ", sessionType=" + sessionType + ", isread=" + isread + ", issend=" + issend + "]";
    }
    
    
}
