/*
 * Serializable holder for one message-board entry, so it can travel as an intent extra; toString
 * prints all four fields.
 */
package com.cyveto.fengmi.messageboard.model;

import java.io.Serializable;

public class MessageBoardResult implements Serializable {

    public String cid;
    public String toName;
    public String content;
    public String fromName;

    @Override
    public String toString() {
        return "MessageBoardResult{" +
                "cid='" + cid + '\'' +
                ", toName='" + toName + '\'' +
                ", content='" + content + '\'' +
                ", fromName='" + fromName + '\'' +
                '}';
    }
}
