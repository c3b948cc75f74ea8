/*
 * Serializable message body with optional text, video, file, circle and account payloads. The two
 * build factories each set exactly one payload and leave the others null; file, circle and account
 * must be assigned directly.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
 * 消息包体内容
 *
 */
public class MessageContent implements Serializable {
    
    public String text;
    public VideoBean video;
    public MessageFile file;
    public CircleBean circle;
    public MessageAccount account;
    
    /**
     * Text-only body: video, file, circle and account stay null.
     */
    public static MessageContent build(String text) {
        MessageContent messageContent = new MessageContent();
        messageContent.text = text;
        return messageContent;
    }
    
    public static MessageContent build(VideoBean video) {
        MessageContent messageContent = new MessageContent();
        messageContent.video = video;
        return messageContent;
    }
    
    @Override
    public String toString() {
        // Prints only text, video and file; circle and account are left out.
        return "MessageContent [text=" + text + ", video=" + video + ", file=" + file + "]";
    }

}
