/*
 * Callback that receives an Action paired with a message string.
 */
package com.veltetia.airremoter;

import com.veltetia.airplay.model.Action;

/**接收消息*/
public interface OnReceiveMessageListener {
    void onReceiveMessage(Action action, String message);
}
