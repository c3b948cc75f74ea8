package com.cyveto.fengmi.share;

import android.content.Context;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

/**
 * Settings of the social share and sign-in SDK: its debug log and each platform's app keys
 * (placeholders, like lib.account.AppKeyConstants).
 */
public class ShareConfigs {

    public static void setSdkDebug(boolean debug) {
        // This is a global SDK flag that affects every later share and sign-in.
        Config.DEBUG = debug;
    }

    public static void initPlatforms(Context context) {
        // The keys must be registered before any share, since ShareBuilder's targets 1-5 use these
        // platforms.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
