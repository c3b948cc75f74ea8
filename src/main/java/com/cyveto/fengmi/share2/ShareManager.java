/*
 * Drives third-party login through the UMeng social SDK for QQ, Sina Weibo and WeChat, configured
 * through a Builder with the host Activity and a ShareCallback. login asks the SDK to delete the
 * stored authorization and then starts a new one. When that completes, fetchUserInfo requests the
 * profile and turns it into a flat map for onSuccess; errors and cancellations at any step reach
 * onFailure as short messages. The host forwards activity results, restored bundles and saved
 * state through the handle and save methods, and calls release last.
 */
package com.cyveto.fengmi.share2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltetia.util.Debug;
import com.mineza.lib.player.textureview.util.LogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 各平台登录管理
 */
public class ShareManager {

    /**
     * Shared by deleteOauth and by restoring a result from a bundle. A completed step does nothing
     * here, while an error or a cancel is reported to the callback as a failure.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            Debug.out("deleteOauth.onStart: ");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权的错误的回调
            callback.onFailure(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            callback.onFailure("取消登录");
        }
    };

    private Activity activity;
    /**
     * The listeners call this without a null check, so set it with Builder.setCallback before
     * calling login.
     */
    private ShareCallback callback;

    private ShareManager(Builder builder) {
        this.activity = builder.activity;
        this.callback = builder.callback;
    }

    public interface ShareCallback {
        void onSuccess(Map data);

        void onFailure(String error);
    }

    public static class Builder {
        private Activity activity;
        private ShareCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ShareManager build() {
            return new ShareManager(this);
        }

        public Builder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public void login(SHARE_MEDIA platform) {
        // The incoming platform is matched against the three supported values by its string form;
        // any other value leaves plat null.
        SHARE_MEDIA plat = null;
        if (platform.toString().equals(SHARE_MEDIA.QQ.toString())) {
            plat = SHARE_MEDIA.QQ;
        } else if (platform.toString().equals(SHARE_MEDIA.SINA.toString())) {
            plat = SHARE_MEDIA.SINA;
        } else if (platform.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {
            plat = SHARE_MEDIA.WEIXIN;
        }

        //执行注销操作
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, plat, authListener);

        // Called straight after deleteOauth without waiting for it; the two requests use different
        // listeners.
        UMShareAPI.get(activity.getApplicationContext()).doOauthVerify(activity, plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
                Log.e("onComplete", "==onStart==");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The authorization data map is ignored; the profile is requested separately, and
                // only that result reaches onSuccess.
                fetchUserInfo(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // The "app not installed" error is named; any other is logged and reported as a
                // failed authorization.
                if (throwable.getMessage().contains("没有安装应用")) {
                    callback.onFailure("没有安装应用");
                } else {
                    LogUtil.log("三方登陆", throwable.getMessage());
                    callback.onFailure("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.onFailure("取消登录");
            }
        });
    }

    /**
     * Restores an authorization result from a saved Bundle through the SDK and reports through the
     * shared authListener.
     */
    public void handleAuthResult(Bundle bundle) {
        UMShareAPI.get(activity.getApplicationContext()).fetchAuthResultWithBundle(activity, bundle, authListener);
    }

    /**
     * Passes the host Activity's onActivityResult arguments to the SDK unchanged.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity.getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    //保存状态
    public void saveState(Bundle sis) {
        UMShareAPI.get(activity.getApplicationContext()).onSaveInstanceState(sis);
    }

    //释放资源
    public void release() {
        // activity is set to null right after, and every other method dereferences it, so this
        // must be the last call.
        UMShareAPI.get(activity.getApplicationContext()).release();
        activity = null;
    }

    //获取用户数据
    private void fetchUserInfo(SHARE_MEDIA platform) {

        // This local listener shadows the field of the same name; only the outcome of this request
        // reaches onSuccess.
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Builds a platform-neutral map. third_uid comes from openid for QQ and WeChat and
                // from uid for Sina. third_uname uses screen_name, or name when screen_name is
                // empty. third_type is a fixed tag. Example for WeChat with openid o1, empty
                // screen_name, name n and only iconurl u: {third_uid=o1, third_uname=n,
                // third_type=weixin, avatar=u}.
                Map<String, String> params = new HashMap<>();

                if (platform.toString().equals(SHARE_MEDIA.QQ.toString())) {
                    params.put("third_uid", data.get("openid"));
                    params.put("third_uname", !TextUtils.isEmpty(data.get("screen_name")) ? data.get("screen_name") : data.get("name"));
                    params.put("third_type", "qq");
                    params.put("avatar", data.get("profile_image_url"));
                } else if (platform.toString().equals(SHARE_MEDIA.SINA.toString())) {
                    params.put("third_uid", data.get("uid"));
                    params.put("third_uname", !TextUtils.isEmpty(data.get("screen_name")) ? data.get("screen_name") : data.get("name"));
                    params.put("third_type", "sina");
                    params.put("avatar", data.get("profile_image_url"));
                } else if (platform.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {
                    params.put("third_uid", data.get("openid"));
                    params.put("third_uname", !TextUtils.isEmpty(data.get("screen_name")) ? data.get("screen_name") : data.get("name"));
                    params.put("third_type", "weixin");
                    // iconurl is used only when profile_image_url is null; an empty value is kept,
                    // unlike the empty check in the name fallback.
                    params.put("avatar", data.get("profile_image_url") == null ? data.get("iconurl") : data.get("profile_image_url"));
                }

                callback.onSuccess(params);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //授权的错误的回调
                if (t.getMessage().contains("没有安装应用")) {
                    callback.onFailure("没有安装应用");
                } else {
                    // Unlike the authorization step, other errors here report 登录失败 rather than
                    // 授权失败, so the two failing stages can be told apart.
                    LogUtil.log("三方登陆", t.getMessage());
                    callback.onFailure("登录失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.onFailure("取消登录");
            }
        };

        UMShareAPI.get(activity.getApplicationContext()).getPlatformInfo(activity, platform, authListener);
    }

}
