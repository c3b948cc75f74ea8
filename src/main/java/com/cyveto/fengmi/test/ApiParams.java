/*
 * Starts request parameters with the current account's token under "token". With no token the
 * parameters begin empty, and callers add their own fields to the returned object.
 */
package com.cyveto.fengmi.test;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.loopj.android.http.RequestParams;

/**
 * Form fields every older-line request carries: the signed-in user's token.
 */
public class ApiParams extends RequestParams {

    public static ApiParams create() {
        ApiParams params = new ApiParams();
        TokenBean token = AccountManager.getInstance().getToken();
        if (token != null) {
            params.put("token", token.token);
        }
        return params;
    }
}
