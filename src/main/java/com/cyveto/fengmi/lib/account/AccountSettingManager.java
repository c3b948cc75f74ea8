/*
 * Persists account login state in a named preference store: a token and user id pair, and the user
 * info as Gson JSON. It is a process-wide singleton, and every read and write goes through the one
 * PreferenceStore created at construction. getToken returns a bean only when both of the stored
 * values are non-empty.
 */
package com.cyveto.fengmi.lib.account;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.account.prefs.PreferenceStore;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.google.gson.Gson;

public class AccountSettingManager {
	
	private static final String SETTING_NAME = "account_setting";
	private static final String TOKEN_KEY = "token";
	private static final String USER_ID_KEY = "userid";
	private static final String USER_INFO_KEY = "userinfo";
	
	private static AccountSettingManager instance;
	
	private Context context;
	private PreferenceStore settings;
	private Gson gson;
	
	private AccountSettingManager(Context context) {
		this.context = context;
		settings = new PreferenceStore(context, SETTING_NAME);
		gson = new Gson();
	}
	
	/**
	 * The method is synchronized, so the inner double check is redundant but harmless; the context
	 * from the first call is kept for the life of the process.
	 */
	public static synchronized AccountSettingManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AccountSettingManager.class) {
				if (instance == null) {
					instance = new  AccountSettingManager(context);
				}
			}
		}
		return instance;
	}
	
	public void saveToken(TokenBean bean) {
		// The token and the user id are stored as a pair; getToken ignores one stored without the
		// other.
		settings.saveString(TOKEN_KEY, bean.token);
		settings.saveString(USER_ID_KEY, bean.userid);
	}
	
	/**
	 * Removes both halves together, so getToken returns null afterwards.
	 */
	public void clearToken() {
		settings.remove(TOKEN_KEY);
		settings.remove(USER_ID_KEY);
	}
	
	public void saveUserInfo(StatusModel<UserBean> userInfoModel) {
		if(userInfoModel!=null){
			// The whole status wrapper is serialized, not just the user; a null model or empty
			// JSON writes nothing.
			String userInfo=	gson.toJson(userInfoModel);
			if(!TextUtils.isEmpty(userInfo)){
				Logger.errorMessage("---------AccountSettingManager------saveLoginUserInfo------->>>>>"+userInfo);
					settings.saveString(USER_INFO_KEY, userInfo);
			}
		}
	}
	
	public String getUserInfo(){
		// Returns the raw JSON string, or null when nothing was saved.
		String userInfo=	settings.getString(USER_INFO_KEY, null);
		Logger.errorMessage("---------AccountSettingManager------getLoginUserInfo------->>>>>"+userInfo);
		return userInfo;
	}
	
	public void clearUserInfo(){
		Logger.errorMessage("---------AccountSettingManager------clearLoginUserInfo------->>>>>");

		settings.remove(USER_INFO_KEY);
	}
	
	public TokenBean getToken() {
		TokenBean bean = null;
		String token = settings.getString(TOKEN_KEY, null);
		String userid = settings.getString(USER_ID_KEY, null);
		// A bean is built only when both the token and the user id are non-null and non-empty;
		// otherwise the result is null.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userid)) {
			bean = new TokenBean();
			bean.token = token;
			bean.userid = userid;
		}
		return bean;
	}

}
