// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize): no platform app is reached.
// Authorising succeeds at once, and the platform's user info is a fixed identity for the platform
// (openid/uid, screen_name, profile_image_url), handed to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 0, identity(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = identity(platform);
        data.put("screen_name", platform + "用户");
        data.put("profile_image_url", "");
        listener.onComplete(platform, 2, data);
    }

    private static Map<String, String> identity(SHARE_MEDIA platform) {
        String id = String.valueOf(platform).toLowerCase() + "_user";
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("access_token", id + "_token");
        return data;
    }

    /**
     * No authorisation is ever left pending, so there is nothing to restore.
     */
    public void fetchAuthResultWithBundle(Activity activity, Bundle bundle, UMAuthListener listener) {
    }

    /**
     * Does nothing here, unlike the real UMShareAPI, which hands the platform app's result to the
     * pending listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
