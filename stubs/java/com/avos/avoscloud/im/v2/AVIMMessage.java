// Stand-in for LeanCloud IM's AVIMMessage (avoscloud-sdk, not served): a message of a conversation;
// id, time and sender are filled in by AVIMConversation.sendMessage.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusFailed
    }

    String conversationId;
    String from;
    String messageId;
    long timestamp;
    AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }

    /** Copies what travels with a message; a receiver's copy is built with this. */
    protected void copyFrom(AVIMMessage source) {
        conversationId = source.conversationId;
        from = source.from;
        messageId = source.messageId;
        timestamp = source.timestamp;
        status = AVIMMessageStatus.AVIMMessageStatusSent;
    }
}
