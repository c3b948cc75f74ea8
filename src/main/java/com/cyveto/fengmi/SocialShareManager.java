package com.cyveto.fengmi;

import android.content.Context;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The one Umeng social service the older share dialog posts through.
 */
public class SocialShareManager {
    private static final SocialShareManager instance = new SocialShareManager();

    public static SocialShareManager getInstance() {
        return instance;
    }

    public UMSocialService getSocialService(Context context) {
        // The context is not used. The descriptor is fixed and differs from the login one in
        // SocialManager.
        return UMServiceFactory.getUMSocialService("com.umeng.share");
    }
}
