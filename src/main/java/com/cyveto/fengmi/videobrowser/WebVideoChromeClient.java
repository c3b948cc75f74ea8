package com.cyveto.fengmi.videobrowser;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the activity's progress bar, and the page's video full
 * screen over the page when the page asks for it.
 */
class WebVideoChromeClient extends WebChromeClient {
    private final WebVideoActivity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    WebVideoChromeClient(WebVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100, while the window progress runs 0 to 10000. For example, 50
        // becomes 5000.
        activity.setProgress(newProgress * 100);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Covers the whole content area, over the page.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // With no view shown this does nothing, so a repeated hide does not call the callback
        // twice. The callback is told only after removal.
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
            customView = null;
            customViewCallback.onCustomViewHidden();
        }
    }
}
