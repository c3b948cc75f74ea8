package com.veltetia.airremoter;

/**发送消息*/
public interface Sender {
    /**
     * Sends one request given as a URL string.
     */
    void doSend(String url);
}
