// Stand-in for LeanCloud IM's AVIMClientOpenOption (avoscloud-sdk, not served). In this process a
// client id has one client, so single login holds whatever the flag says.
package com.avos.avoscloud.im.v2;

public class AVIMClientOpenOption {
    private boolean forceSingleLogin;

    public void setForceSingleLogin(boolean forceSingleLogin) {
        this.forceSingleLogin = forceSingleLogin;
    }
}
