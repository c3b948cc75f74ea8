/*
 * Shows either a web page or a single image in a WebView, chosen by the intent action. start()
 * launches it from the application context with the URLs as an extra. onCreate sets up the WebView
 * and its clients, then loads urls[0] as a page for TYPE_HTML or wraps it in a generated HTML page
 * for TYPE_IMAGE. A missing or empty first URL shows an invalid-address message instead, and an
 * action that is neither type loads nothing.
 */
package com.cyveto.fengmi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.MainApplication;
import com.cyveto.fengmi.util.UrlUtils;

import org.util.debug.log.LogConfig;
import org.lib.common.util.EmptyUtils;

/**
 * 广告以及web页显示的类,此页面只做显示图片跟广告的页面
 */
public class HtmlPreviewActivity extends BaseActivity {

    public static final String TYPE_HTML = "type.html";//显示普通web页的广告
    public static final String TYPE_IMAGE = "type.image";//专用于显示图片
    public static final String EXTRA_URLS = "urls";
    /**
     * Runs on page load: if the viewport is taller than the image, the container is stretched to
     * the viewport and the image is pushed down by half the gap; e.g. a viewport of 800 and an
     * image of 500 give a 150px top margin, which centers it.
     */
    private static final String IMAGE_SCRIPT = "<script type=\"text/javascript\">"
            + "window.onload = function (){"
            + "var clientHeight=document.documentElement.clientHeight;"
            + "var imgHeight=document.getElementById('image_show').height;"
            + "if(clientHeight > imgHeight){"
            + "\tvar margin = (clientHeight - imgHeight) / 2;"
            + "\tdocument.getElementById('container').style.height = clientHeight+\"px\";"
            + "\tdocument.getElementById('image_show').style['margin-top'] = margin+\"px\";"
            + "}"
            + "};"
            + "</script>";

    /**
     * buildImageHtml replaces the %image-url% placeholder; min and max width of 100% make the
     * image fill the width while its height follows.
     */
    private static final String HTML_TEMPLATE = "<!DOCTYPE html>"
            + "<html lang=\"zh-cn\">"
            + "<head>"
            + "<title>image</title>"
            + "<meta charset=\"utf-8\" />"
            + "<style type=\"text/css\">"
            + "body{"
            + "margin:0;"
            + "padding:0;"
            + "}"
            + "#container{"
            + "width:100%;"
            + "height:100%;"
            + "overflow:scroll-y;"
            + "vertical-align:middle;"
            + "margin:0px;"
            + "padding:0px;"
            + "}"
            + "#container img{"
            + "display:block;"
            + "max-width:100%;"
            + "min-width:100%;"
            + "margin:0px;"
            + "padding:0px;"
            + "}"
            + "</style>"
            + "</head>"
            + "<body>"
            + "<div id=\"container\">"
            + "<img id=\"image_show\" src=\"%image-url%\" />"
            + IMAGE_SCRIPT
            + "</div>"
            + "</body>"
            + "</html>";

    TextView messageText;


    /**
     * @param type TYPE_HTML,TYPE_IMAGE
     * @param url  第0个为显示的地址
     */
    public static void start(String type, String... url) {
        // It uses the application context, so FLAG_ACTIVITY_NEW_TASK is required; the type travels
        // as the intent action.
        Intent intent = new Intent(MainApplication.getAppContext(), HtmlPreviewActivity.class);
        intent.setAction(type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every URL is stored, but onCreate reads only the first.
        intent.putExtra(EXTRA_URLS, url);
        MainApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        View backView = findViewById(R.id.Back);
        backView.setOnClickListener(new BackClickListener(this));
        WebView webView = (WebView) findViewById(R.id.WebView);
        messageText = (TextView) findViewById(R.id.MessageText);
        webView.setBackgroundColor(Color.BLACK);// 页面背景
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Runs before any load, so JavaScript is on when the image page's onload script runs.
        configureWebView(webView);
        //这是设置网页加载事件
        webView.setWebChromeClient(chromeClient);
        //处理网页中的下载链接
        webView.setDownloadListener(new HtmlDownloadListener(this));
        webView.setWebViewClient(new HtmlWebViewClient(this));

        String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        if (!EmptyUtils.isEmpty(urls) && !TextUtils.isEmpty(urls[0])) {
            String url = UrlUtils.buildUrl(urls[0], false);
            String action = getIntent().getAction();
            if (TYPE_HTML.equals(action)) {
                webView.loadUrl(url);
            } else if (TYPE_IMAGE.equals(action)) {
                // Inline HTML with a null base URL; the touch listener is attached only for
                // images.
                webView.loadDataWithBaseURL(null, buildImageHtml(cleanUrl(url)), "text/html", "utf-8", null);
                webView.setOnTouchListener((touchListener));
            }

        } else {
            messageText.setText("地址无效");
        }
    }

    // 清理地址中的参数
    private String cleanUrl(String url) {
        LogConfig.debug("url:" + url);
        if (EmptyUtils.isEmpty(url)) {
            url = null;
        } else if (url.contains("!")) {
            url = url.substring(0, url.lastIndexOf("!"));
        }
        return url;
    }

    /**
     * Touch state starts enabled and not yet handled; package access lets other code in this
     * package read and change it.
     */
    float downX, downY;
    boolean touchEnabled = true;
    boolean touchHandled = false;
    /**
     * Both listeners are built with this activity at construction, before onCreate attaches them.
     */
    private View.OnTouchListener touchListener = new HtmlTouchListener(this);
    //这是WebChromeClient类
    private WebChromeClient chromeClient =new HtmlChromeClient(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogConfig.log();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Configure web view
     *
     * @param webView web view
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for IMAGE_SCRIPT to center the image.
        settings.setJavaScriptEnabled(true);

        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        // 自适应
        settings.setSupportZoom(true);
        // Overview mode together with a wide viewport shows a page zoomed out to fit the screen
        // width.
        settings.setLoadWithOverviewMode(true);//自适应
        settings.setUseWideViewPort(true);//自适应布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);//设置自动加载图片
    }

    public static String buildImageHtml(String url) {
        // htmlEncode escapes characters such as quotes and angle brackets, so the address cannot
        // end the src attribute early.
        String html = HTML_TEMPLATE.replace("%image-url%", TextUtils.htmlEncode(url));
        return html;
    }

}
