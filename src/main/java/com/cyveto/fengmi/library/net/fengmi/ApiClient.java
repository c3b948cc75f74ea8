package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.host.HostConstant;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.veltetia.http.callback.ResultCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Base of the older API's clients: each request is a form POST to the API host with the action in
 * "method"; the signed-in user's token goes with newAuthParams.
 */
public abstract class ApiClient {

    /**
     * One client shared by every subclass and call, so its settings apply to all requests.
     */
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    protected RequestParams newParams() {
        return new RequestParams();
    }

    protected RequestParams newAuthParams() {
        RequestParams rp = newParams();
        TokenBean token = AccountManager.getInstance().getToken();
        // Signed out, the request still goes, just without a "token" field.
        if (token != null) {
            rp.put("token", token.token);
        }
        return rp;
    }

    protected void request(RequestParams rp, ResponseHandlerInterface callback) {
        // A missing callback is swapped for one that ignores the reply, so the client is never
        // handed null; reportAction relies on this.
        CLIENT.post(HostConstant.API_REQUEST_BASE_URL + "/", rp, callback != null ? callback : new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /** Attaches the file at path as a file part; no path, no part. */
    protected void putFile(RequestParams rp, String key, String path) {
        // A null path adds no part.
        if (path != null) {
            try {
                rp.put(key, new java.io.File(path));
            } catch (java.io.FileNotFoundException e) {
                // a cover that is gone is left out
            }
        }
    }

    /**
     * A null callback is skipped, so callers may pass none.
     */
    protected void setTag(ResultCallback resultCallback, Object key) {
        if (resultCallback != null) {
            resultCallback.setTag(key);
        }
    }

    protected void setTags(ResultCallback resultCallback, Object... keys) {
        if (resultCallback != null) {
            resultCallback.setTags(keys);
        }
    }
}
