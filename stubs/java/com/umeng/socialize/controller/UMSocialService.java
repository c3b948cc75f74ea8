// Stand-in for the older Umeng social SDK's UMSocialService (com.umeng.socialize.controller): no
// platform is reached. Authorising a platform succeeds at once and is remembered in this process
// (OauthHelper reads it); removing it forgets it. No SSO request is ever pending. A post reaches
// no platform: it keeps the last content and media and completes at once with status 200.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

public class UMSocialService {
    private final Config config = new Config();
    private final SocializeEntity entity = new SocializeEntity();

    public static class Config {
        /**
         * Always null here, unlike the real Config, which gives the SSO handler registered for the
         * request code.
         */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    public Config getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public void initEntity(Context context, SocializeClientListener listener) {
        listener.onStart();
        entity.mInitialized = true;
        listener.onComplete(200, entity);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        OauthHelper.AUTHORIZED.add(platform);
        Bundle value = new Bundle();
        value.putString("uid", String.valueOf(platform).toLowerCase() + "_user");
        listener.onComplete(value, platform);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
        listener.onStart();
        OauthHelper.AUTHORIZED.remove(platform);
        listener.onComplete(200, entity);
    }

    public Object shareMedia;
    public String shareContent;
    public SHARE_MEDIA lastPosted;

    public void setShareMedia(Object media) {
        shareMedia = media;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        lastPosted = platform;
        listener.onComplete(platform, 200, entity);
    }
}
