package com.cyveto.fengmi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links open inside the preview; a page that fails to load is told in the message line.
 */
class HtmlWebViewClient extends WebViewClient {
    private final HtmlPreviewActivity activity;

    HtmlWebViewClient(HtmlPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link in this same view and returning true keeps navigation inside the
        // preview.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only a fixed text is shown; the error code and description are not used.
        activity.messageText.setText("加载失败");
    }
}
