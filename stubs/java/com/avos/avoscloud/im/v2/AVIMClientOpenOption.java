// Stand-in for LeanCloud IM's AVIMClientOpenOption (avoscloud-sdk, not served). Opening a client
// signs out the earlier open client of its id, so single login holds whatever the flag says.
package com.avos.avoscloud.im.v2;

public class AVIMClientOpenOption {
    private boolean forceSingleLogin;

    public void setForceSingleLogin(boolean forceSingleLogin) {
        this.forceSingleLogin = forceSingleLogin;
    }
}
