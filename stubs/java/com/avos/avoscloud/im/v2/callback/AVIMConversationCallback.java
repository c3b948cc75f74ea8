// Stand-in for LeanCloud IM's AVIMConversationCallback (avoscloud-sdk, not served): result of
// join, quit and send.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
