package com.cyveto.fengmi.lib.base.model;

import com.cyveto.fengmi.lib.base.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes every call through and logs the ones the server answers with an HTTP error code.
 */
public class ServerCodeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Any code outside 200 to 299 is logged; the response is returned unchanged either way.
        if (!response.isSuccessful()) {
            Logger.errorMessage("server code " + response.code() + ": " + chain.request().url());
        }
        return response;
    }
}
