/*
 * In-app browser that shows one URL under a caller-supplied title. start puts both into the
 * intent, and onCreate reads them before setting up the title bar and the WebView. A MessageView
 * sits in place of the page: loading while a page starts, an error with retry if it fails, and
 * hidden once a page finishes without error. A shared flag on the WebViewClient ties the callbacks
 * together so a finish that follows an error does not cover the error view.
 */
package com.cyveto.fengmi.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and onCreate; both sides must use the same constants.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";

    public static void start(Context context, String title, String urlString) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, urlString);
        context.startActivity(intent);
    }

    private String title;
    private String url;
    private MessageView messageView;
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Both extras are null when the activity was launched without them, for example not
        // through start.
        title = getIntent().getStringExtra(KEY_TITLE);
        url = getIntent().getStringExtra(KEY_URL);
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(title);
        // A null text leaves the back button without a label; its clicks come to onClick below.
        titleBar.setButtonText(R.id.Back, (String) null).setOnClickListener(this);
    }

    private void initWebView() {
        messageView = (MessageView) findViewById(R.id.MessageView);
        messageView.setMessageImage(0);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the original URL, and does nothing if the WebView is gone or the
                // URL is empty.
                if (webView != null && !TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
        });
        webView = (WebView) findViewById(R.id.about_us_web);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Set by an error and cleared at each page start, so it covers only the current load.
            private boolean loadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every load, retries included, first hides the page and shows the loading state.
                webView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.showLoading();
                loadFailed = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading finished also fires after an error, so the error view is kept in that case.
                if (!loadFailed) {
                    webView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For a failed load the calls run as started, then error, then finished; the flag
                // set here makes onPageFinished leave the error view shown.
                webView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.showError();
                loadFailed = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Starts the first load, which triggers onPageStarted and the loading state.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back button is handled; other clicks are ignored.
        if (view.getId() == R.id.Back) {
            finish();
        }
    }
}
