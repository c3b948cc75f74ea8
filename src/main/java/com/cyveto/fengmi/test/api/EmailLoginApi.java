package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.Tuzi;
import com.cyveto.fengmi.library.bean.Package;
import com.google.gson.reflect.TypeToken;

/**
 * Signs in with an email and password, through the same sign-in method as LoginApi.
 */
public class EmailLoginApi {

    /**
     * This is the same post as LoginApi, with type "EMAIL", and the reply is read as Package<Tuzi>
     * instead of Package<Token>.
     */
    public void login(String email, String password, ResultCallback<Package<Tuzi>> callback) {
        LoginApi.getInstance().post(email, password, "EMAIL", new TypeToken<Package<Tuzi>>() { }.getType(), callback);
    }
}
