/*
 * Shows either a web page or a single image in a WebView, choosing by the intent action that
 * openPreview sets and using only the first URL of EXTRA_URLS. A page URL is loaded directly. An
 * image URL has its last "!" suffix stripped, is HTML-encoded into HTML_IMAGE_TEMPLATE with a
 * centering script and is loaded as inline data; the touch listener is then attached. An action
 * matching neither type loads nothing, and the action-bar home button closes the screen.
 */
package com.cyveto.fengmi.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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

import com.cyveto.fengmi.MainApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.util.UrlUtils;

import org.common.android.util.LogUtils;
import org.lib.common.util.EmptyUtils;

public class ImagePreviewActivity extends BaseActivity {

	/** 图片 */
	public static final String TYPE_IMAGE = "type.image";
	/** 网页 */
	public static final String TYPE_HTML = "type.html";
	/** 图片地址 */
	public static final String EXTRA_URLS = "urls";
	/**
	 * After the page loads, if the viewport is taller than the image, the script stretches the
	 * container to the viewport and pushes the image down by half the gap. For example, an 800 px
	 * viewport and a 500 px image give a 150 px top margin. Images at least as tall as the
	 * viewport get no margin.
	 */
	private static final String SCRIPT_CENTER_IMAGE = "<script type=\"text/javascript\">"
			+ "window.onload = function (){"
			+ "var clientHeight=document.documentElement.clientHeight;"
			+ "var imgHeight=document.getElementById('image_show').height;"
			+ "if(clientHeight > imgHeight){"
			+ "\tvar margin = (clientHeight - imgHeight) / 2;"
			+ "\tdocument.getElementById('container').style.height = clientHeight+\"px\";"
			+ "\tdocument.getElementById('image_show').style['margin-top'] = margin+\"px\";"
			+ "}" + "};" + "</script>";

	/**
	 * The ids container and image_show must match those the script uses. %image-url% is the only
	 * placeholder buildImageHtml replaces. Setting both min and max width to 100% forces the image
	 * to the full screen width.
	 */
	private static final String HTML_IMAGE_TEMPLATE = "<!DOCTYPE html>"
			+ "<html lang=\"zh-cn\">"
			+ "<head>"
			+ "<title>image</title>"
			+ "<meta charset=\"utf-8\" />"
			+ "<style type=\"text/css\">"
			+ "body{margin:0;padding:0;}"
			+ "#container{width:100%;height:100%;overflow:scroll-y;vertical-align:middle;margin:0px;padding:0px;}"
			+ "#container img{display:block;max-width:100%;min-width:100%;margin:0px;padding:0px;}"
			+ "</style>" + "</head>" + "<body>"
			+ "<div id=\"container\">"
			+ "<img id=\"image_show\" src=\"%image-url%\" />"
			+ SCRIPT_CENTER_IMAGE + "</div>" + "</body>" + "</html>";

	ActionBar actionBar;
	boolean canZoom = true;
	boolean isZooming = false;

	TextView messageText;

	// 按下时的坐标
	float downX, downY;

	/**
	 * Open preview image or web page
	 * 
	 * @param type
	 *            To preview image or web page
	 * @param urls
	 *            The image or web page's url
	 */
	public static void openPreview(String type, String... urls) {
		// Starts from the application context, which Android only allows with
		// FLAG_ACTIVITY_NEW_TASK. The type travels as the intent action and the urls as a String
		// array extra.
		Intent intent = new Intent(MainApplication.getAppContext(), ImagePreviewActivity.class);
		intent.setAction(type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_URLS, urls);
		MainApplication.getAppContext().startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setBackgroundDrawable(null);

		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.WebView);
		messageText = (TextView) findViewById(R.id.MessageText);
		webView.setBackgroundColor(Color.BLACK);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		configureWebSettings(webView);
		// chromeClient and touchListener are field initializers, so they already exist when
		// onCreate uses them.
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new PreviewDownloadListener(this));
		webView.setWebViewClient(new PreviewWebViewClient(this));

		String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
		// A missing or empty array, or a blank first entry, shows the invalid-address text and
		// loads nothing; later entries are never read.
		if (EmptyUtils.isEmpty(urls) || TextUtils.isEmpty(urls[0])) {
			messageText.setText("地址无效");
		} else {
			String url = urls[0];
			url = UrlUtils.normalize(url, false);

			String mode = getIntent().getAction();

			if (TYPE_HTML.equals(mode)) {
				webView.loadUrl(url);
			} else if (TYPE_IMAGE.equals(mode)) {
				String imageUrl = stripUrlSuffix(url);
				String dataString = buildImageHtml(imageUrl);

				// With a null base URL, the generated page is loaded as standalone data.
				webView.loadDataWithBaseURL(null, dataString, "text/html", "utf-8", null);
				webView.setOnTouchListener(touchListener);
			}
		}
	}

	/**
	 * 去除url中最后一个"!"及其后的内容
	 * 
	 * @param url
	 *            the imageUrl
	 * @return the stripped url
	 */
	private String stripUrlSuffix(String url) {
		LogUtils.debug("url:" + url);
		// Empty input becomes null. For example, "a.jpg!small" gives "a.jpg" and "a!b!c" gives
		// "a!b"; a URL without "!" is returned unchanged.
		if (EmptyUtils.isEmpty(url)) {
			url = null;
		} else if (url.contains("!")) {
			url = url.substring(0, url.lastIndexOf("!"));
		}
		return url;
	}

	private View.OnTouchListener touchListener = new PreviewTouchListener(this);

	private WebChromeClient chromeClient = new PreviewChromeClient(this);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtils.trace();
		boolean ret;
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate finishes the activity.
		case android.R.id.home:
			finish();
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Configure Webview settings
	 * 
	 * @param webView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void configureWebSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		// Built-in zoom is on while the on-screen controls are hidden, so pinch zoom works without
		// buttons. Wide viewport together with overview mode fits the page to the screen width on
		// load.
		webSettings.setJavaScriptEnabled(true);
		// 隐藏缩放
		webSettings.setDisplayZoomControls(false);
		// 显示缩放
		webSettings.setBuiltInZoomControls(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// Load Overview
		webSettings.setLoadWithOverviewMode(true);
		// use WideViewPort
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Load Images
		webSettings.setLoadsImagesAutomatically(true);
	}

	/**
	 * Build image html
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static String buildImageHtml(String imageUrl) {
		// htmlEncode escapes characters such as & and quotes so the URL stays inside the src
		// attribute. For example, a.jpg?w=1&h=2 becomes a.jpg?w=1&amp;h=2.
		return HTML_IMAGE_TEMPLATE.replace("%image-url%", TextUtils.htmlEncode(imageUrl));
	}
}
