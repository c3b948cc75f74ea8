/*
 * Shows one URL in a full-screen WebView, with a custom TitleBar in the action bar. Callers use
 * start, which puts the URL in the intent data and the title and desktop flag in extras. onCreate
 * reads them back, falls back to about:blank without data, and applies the desktop user agent when
 * asked. The WebView follows the activity's resume and pause and is torn down in onDestroy.
 */
package com.cyveto.fengmi.videobrowser;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.TitleBar;

public class WebVideoActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESKTOP = "desktop";
    /**
     * This desktop browser user agent is sent instead of the default when EXTRA_DESKTOP is true.
     */
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.104 Safari/537.36";
    WebView webView;
    TitleBar titleBar;

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    public static void start(Context context, String url, String title, boolean desktop) {
        Intent intent = new Intent(context, WebVideoActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESKTOP, desktop);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView; the title bar then replaces the
        // action bar's standard content.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        titleBar = new TitleBar(this);
        // The bar's Back button calls onClick, which finishes the activity.
        titleBar.setOnClickListener(R.id.Back, this);
        actionBar.setCustomView(titleBar);
        super.onCreate(savedInstanceState);
        String url = "about:blank";
        if (getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        boolean desktop = getIntent().getBooleanExtra(EXTRA_DESKTOP, false);

        webView = new WebView(this);
        setContentView(webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        if (desktop) {
            settings.setUserAgentString(DESKTOP_USER_AGENT);
        }
        // chromeClient is a field initializer, so it is already set when onCreate runs, even
        // though it is declared further down.
        webView.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the WebView handle every touch normally.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item reloads the page before the default handling runs.
        webView.reload();
        return super.onOptionsItemSelected(item);
    }

    private WebChromeClient chromeClient = new WebVideoChromeClient(this);

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Stops loading, clears history and the disk cache as well, and then destroys the WebView,
     * which must not be used afterward.
     */
    public void releaseWebView() {
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();

    }
}
