/*
 * WebChromeClient for HtmlPreviewActivity that hands each title the WebView reports to setTitle,
 * so a later title replaces an earlier one.
 */
package com.cyveto.fengmi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's title becomes the screen's title.
 */
class HtmlChromeClient extends WebChromeClient {
    private final HtmlPreviewActivity activity;

    HtmlChromeClient(HtmlPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }
}
