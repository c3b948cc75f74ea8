// Stand-in for Umeng social's WXCallbackActivity (com.umeng.weixin.callback), the screen WeChat
// returns to after sign-in or share: the stand-in SDK never leaves the app, so it just closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
