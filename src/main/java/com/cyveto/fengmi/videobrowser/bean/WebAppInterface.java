/*
 * Exposes a single JavaScript method that logs each message from the page and hands the raw string
 * to the Callback given at construction, doing nothing further when that callback is null.
 */
package com.cyveto.fengmi.videobrowser.bean;

import android.webkit.JavascriptInterface;

import org.debug.log.core.JsLogger;

/**
 * <pre>
 *     desc  : 提供 js 接口给 web 页面调用
 * </pre>
 */

public class WebAppInterface {

    private final Callback mCallback;

    public WebAppInterface(Callback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void callJava(String message) {
        JsLogger.log(message);
        if (mCallback != null) {
            mCallback.jsCallback(message);
        }
    }

    public interface Callback {
        void jsCallback(String data);
    }

}
