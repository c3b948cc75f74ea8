/*
 * A page tab built in code: a FrameLayout holding a WebView. setUrl only stores an address, and
 * the next onResume loads it. Resume and pause also resume and pause the WebView and call the
 * TabCallback's onShow and onHide. A page's full-screen video view is added on top inside the same
 * layout, and hideCustomView removes it, whether the page or the code calling isCustomViewShowing
 * asks.
 */
package com.cyveto.fengmi.videobrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The browser's page tab: a web view that loads the URL set on it when it resumes, shows a page's
 * full-screen video view over itself, and tells the browser when it shows and hides.
 */
public class WebViewFragment extends Fragment implements BrowserMainFragment.BrowserBarListener {

    private WebView webView;
    private String url;
    private BrowserMainFragment.TabCallback callback;
    /**
     * customView and customViewCallback are set together and cleared together. hideCustomView
     * relies on the callback being present whenever the view is.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout layout = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        // JavaScript and DOM storage are enabled so that pages which need scripts and web storage
        // run inside the tab.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback viewCallback) {
                customView = view;
                customViewCallback = viewCallback;
                // Added after the WebView, so it lies on top of the page and fills the frame.
                layout.addView(view);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        layout.addView(webView);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Loads only when the stored URL differs from the one shown. Returning to the tab
        // therefore does not reload the current page. A null URL loads nothing.
        if (url != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
        // The callback is optional. Without one, showing and hiding are not reported.
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        if (callback != null) {
            callback.onHide();
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the fragment's view goes away. It is built anew in the
        // next onCreateView.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onBrowserBarReady(BrowserBar bar) {
        // Shows the stored URL, which is null if setUrl was never called.
        bar.setText(url);
    }

    public void setUrl(String url) {
        // Takes effect at the next onResume, not at once.
        this.url = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
            customView = null;
            // Called after the view is removed, so the WebView can restore its normal page.
            customViewCallback.onCustomViewHidden();
        }
    }

    public void setCallback(BrowserMainFragment.TabCallback callback) {
        this.callback = callback;
    }
}
