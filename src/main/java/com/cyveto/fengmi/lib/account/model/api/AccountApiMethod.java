/*
 * Adds a user-info call on top of the Retrofit client. It starts from the 2.0 user parameter map,
 * which includes the login token when one exists. It then overwrites the version with 3.0 before
 * posting.
 */
package com.cyveto.fengmi.lib.account.model.api;

import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;

import java.util.HashMap;

import rx.Observable;

/**
 * Only the implicit constructor exists, and it runs the protected no-argument super constructor,
 * so context and gson stay null here.
 */
public class AccountApiMethod extends AccountRxApiImpl {

    public Observable<StatusModel<UserBean>> getUserInfo() {
        HashMap<String, String> params = getUserRequestParams_2_0();
        params.put("method", USER_INFO_API);
        params.put("version", "3.0");
        return restRxApi.getUserInfo(params);
    }
}
