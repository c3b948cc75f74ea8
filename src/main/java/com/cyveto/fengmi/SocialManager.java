package com.cyveto.fengmi;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * The older screens' access to the social sign-in service and the WeChat client handler.
 */
public class SocialManager {
	private static final SocialManager INSTANCE = new SocialManager();
	/**
	 * One handler for the process, shared by every caller.
	 */
	private final UMSsoHandler wxHandler = new UMSsoHandler();

	public static SocialManager getInstance() {
		return INSTANCE;
	}

	public UMSocialService getSocialService(Activity activity) {
		// The activity is not used; each call looks up the service for this one fixed descriptor.
		return UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	public UMSsoHandler getWxHandler() {
		return wxHandler;
	}
}
