/*
 * Lets implementers supply only doSend; the default send passes each message straight to it.
 */
package com.veltetia.airremoter;

import com.veltetia.airplay.MessageSender;

/**发送消息*/
public interface Sender extends MessageSender {
    void doSend(String url);

    @Override
    default void send(String message) {
        doSend(message);
    }
}
