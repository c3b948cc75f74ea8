// Stand-in for LeanCloud IM's AVIMMessageOption (avoscloud-sdk, not served): a transient message is
// delivered but not kept in the conversation's history.
package com.avos.avoscloud.im.v2;

public class AVIMMessageOption {
    private boolean isTransient;

    public void setTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public boolean isTransient() {
        return isTransient;
    }
}
