/*
 * Opens a connection with 15 second connect and read timeouts and hands back the body stream,
 * which the caller must close.
 */
package com.cyveto.fengmi.lua.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打开网络地址的内容流
 */
public class HttpsUtils {
    private static final int TIMEOUT = 15 * 1000;

    public InputStream openContent(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Any final status other than 200 throws IOException naming the code and the url.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
        }
        return conn.getInputStream();
    }
}
