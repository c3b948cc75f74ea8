/*
 * Posts a sign-in as form fields through ApiClient and parses the text reply with Gson into
 * whatever Package type the caller gives, so sign-ins that expect different reply bodies share one
 * request. A reply counts as success only when it parses and is200() holds. Anything else goes to
 * onFailure with an error number and message, and a cancelled request goes to onCancelled.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.Token;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * Signs in with a login name and password (bftv.user.login); the older screens use it to check a
 * password again.
 */
public class LoginApi extends ApiClient {
    private static final LoginApi INSTANCE = new LoginApi();

    public static LoginApi getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, String type, ResultCallback<Package<Token>> callback) {
        // The anonymous TypeToken subclass keeps the generic Package<Token> type at run time,
        // which Gson needs in order to fill the data field.
        post(username, password, type, new TypeToken<Package<Token>>() { }.getType(), callback);
    }

    /** Posts the sign-in and hands a 200 reply to onSuccess, any other to onFailure with its error. */
    <T> void post(String username, String password, String type, final Type replyType, final ResultCallback<Package<T>> callback) {
        RequestParams rp = newParams();
        rp.put("method", "bftv.user.login");
        rp.put("loginname", username);
        rp.put("password", password);
        rp.put("type", type);
        request(rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Gson's fromJson returns null for an empty body, which is why the null check
                // follows.
                Package<T> reply = new Gson().fromJson(responseString, replyType);
                if (reply != null && reply.is200()) {
                    callback.onSuccess(statusCode, reply);
                } else {
                    // With no parsed reply there is no error number, so null and the fixed message
                    // are sent; a parsed reply that is not 200 passes its own error_no and
                    // message.
                    callback.onFailure(statusCode, reply == null ? null : reply.error_no, reply == null ? "登录失败" : reply.getError_msg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // HTTP and network failures give no error number and a fixed network message,
                // whatever the status code.
                callback.onFailure(statusCode, null, "网络连接异常，请检查您的网络状态");
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
            }
        });
    }
}
