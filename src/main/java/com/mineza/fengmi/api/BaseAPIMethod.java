package com.mineza.fengmi.api;

import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;

import java.util.HashMap;

/**
 * Common form fields of the Rx API calls: the base set, and the base set plus the user's token.
 */
public class BaseAPIMethod {

    /**
     * Returns a new map on each call, so a caller can add fields without affecting any other
     * request.
     */
    protected HashMap<String, String> getBaseRequestParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("apptoken", "YOUR_APP_TOKEN");
        map.put("platform", "bftvm_android");
        map.put("from", "bftvm_android");
        map.put("version", "3.0");
        return map;
    }

    /**
     * The token goes along only when the account is logged in.
     */
    protected HashMap<String, String> getUserRequestParams() {
        HashMap<String, String> map = getBaseRequestParams();
        AccountManager accountManager = AccountManager.getInstance();
        // The token field is left out, not sent empty, when the account is logged out or the token
        // is null or empty.
        if (accountManager.isLoggedIn() && accountManager.getToken() != null && !TextUtils.isEmpty(accountManager.getToken().token)) {
            map.put("token", accountManager.getToken().token);
        }
        return map;
    }
}
