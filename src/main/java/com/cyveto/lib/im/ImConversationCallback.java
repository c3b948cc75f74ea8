/*
 * Receives the conversation and error from a join or quit; the conversation is null when it
 * couldn't be found.
 */
package com.cyveto.lib.im;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

public interface ImConversationCallback {
    void onDone(AVIMConversation conversation, AVIMException e);
}
