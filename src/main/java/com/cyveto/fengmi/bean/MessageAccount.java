package com.cyveto.fengmi.bean;

public class MessageAccount {
    
    /**
     * Balance string carried inside a message content; format is set by the sender.
     */
    public String golden;

}
