// Stand-in for the older Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso): no platform
// client is installed and no SSO result ever arrives.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    public boolean isClientInstalled() {
        return false;
    }
}
