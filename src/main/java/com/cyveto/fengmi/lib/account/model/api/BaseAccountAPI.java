/*
 * Builds the shared form parameters for account requests and holds the server method names they
 * select. Every map starts from getBaseRequestParams with apptoken, platform and from, and then
 * gets version 2.0 or 3.0. The user variants also add the current AccountManager token when one is
 * present. Each getter returns a new HashMap, so callers can add keys without affecting other
 * requests.
 */
package com.cyveto.fengmi.lib.account.model.api;

import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;

import java.util.HashMap;

public class BaseAccountAPI {

    /**
     * The SMS_ACTION_* values are sent as the "action" field by getSignUpSMSUrl, and only
     * SMS_ACTION_BIND_MOBILE changes which method is posted.
     */
    public static final String USER_GET_SMS_URL_API = "bftv.user.getsmsurl";
    public static final String SMS_ACTION_BIND_MOBILE = "bindmobile";
    public static final String SMS_ACTION_REG = "reg";
    public static final String SMS_ACTION_RESET_PWD = "backpwd";

    /**
     * Values for the "method" form field, which is how the server picks the operation when every
     * request posts to the same path.
     */
    public static final String OTHER_LOGIN_API = "fm.bfuser.authbind";
    public static final String LOGIN_API = "bftv.user.login";
    public static final String SIGN_UP_CHECK_MSG_CODE_API = "bftv.user.checkmsg";
    public static final String CHECK_MSG_CODE_API = "bftv.user.checkmsgcode";
    public static final String SIGN_UP_API = "bftv.user.reg";
    public static final String USER_INFO_API = "fm.user.extendinfo";
    public static final String RESET_PWD_API = "bftv.user.checkmsgsso";

    //绑定手机接口
    public static final String BIND_MOBILE_API = "fm.bfuser.bindmoblie";
    public static final String BIND_MOBILE_CODE_API = "fm.bfuser.mobilecode";

    protected HashMap<String, String> getBaseRequestParams_2_0() {
        HashMap<String, String> map = getBaseRequestParams();
        map.put("version", "2.0");
        return map;
    }

    /**
     * Private, so subclasses always receive a map that already carries a version.
     */
    private HashMap<String, String> getBaseRequestParams() {
        HashMap<String, String> map = new HashMap();
        map.put("apptoken", "YOUR_APP_TOKEN");
        map.put("platform", "bftvm_android");
        map.put("from", "bftvm_android");
        return map;
    }

    protected HashMap<String, String> getBaseRequestParams_3_0() {
        HashMap<String, String> map = getBaseRequestParams();
        map.put("version", "3.0");
        return map;
    }

    protected HashMap<String, String> getUserRequestParams_2_0() {
        HashMap<String, String> baseRequestParams_2_0 = getBaseRequestParams_2_0();
        return getUserRequestParams(baseRequestParams_2_0);
    }

    /**
     * Changes and returns the same map it is given, rather than a copy.
     */
    private HashMap<String, String> getUserRequestParams(HashMap<String, String> baseRequestParams) {
        AccountManager accountManager = AccountManager.getInstance();
        // The token is added only when logged in and the token object and its string are
        // non-empty; otherwise the map has no "token" key at all, not an empty one.
        if (accountManager.isLoggedIn() && accountManager.getToken() != null && !TextUtils.isEmpty(accountManager.getToken().token)) {
            baseRequestParams.put("token", accountManager.getToken().token);
        }

        return baseRequestParams;
    }

    protected HashMap<String, String> getUserRequestParams_3_0() {
        HashMap<String, String> baseRequestParams_3_0 = getBaseRequestParams_3_0();
        return getUserRequestParams(baseRequestParams_3_0);
    }
}
