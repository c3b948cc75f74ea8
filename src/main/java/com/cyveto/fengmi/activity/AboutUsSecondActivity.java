/*
 * Displays one web page, such as the terms or privacy text, with a title; the title and URL arrive
 * as intent extras. onCreate reads both extras, sets the title bar, then turns on JavaScript in
 * the WebView and loads the URL. AboutWebViewClient reports each load's outcome back through
 * showState, which makes one of three views visible: the loading bar, the retry text or the
 * WebView. Tapping the retry text reloads the same URL, and the back button finishes the activity.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.library.widget.TitleBar;

import java.lang.ref.WeakReference;

public class AboutUsSecondActivity extends BaseCompatActivity implements View.OnClickListener{
	private static final String TITLE_EXTRA = "key_title";
	private static final String URL_EXTRA = "key_url";
	private String title;
	private String url;
	private ProgressBar loadingView;
	private TextView retryView;
	private WebView webView;

	/**
	 * A null or empty url leaves the retry tap with nothing to load, since onClick checks it
	 * before reloading.
	 */
	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, AboutUsSecondActivity.class);
		intent.putExtra(TITLE_EXTRA, title);
		intent.putExtra(URL_EXTRA, url);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_second);
		title=getIntent().getStringExtra(TITLE_EXTRA);
		url=getIntent().getStringExtra(URL_EXTRA);;
		initTitleBar();
		initWebView();
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(title);
		titleBar.setButtonText(R.id.Back, (String) null).setOnClickListener(this);
	}

	private void initWebView(){
		loadingView = (ProgressBar) findViewById(R.id.loading);
		retryView = (TextView) findViewById(R.id.retry);
		retryView.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.about_us_web);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings= webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AboutWebViewClient(this));
		webView.loadUrl(url);
	}

	/**
	 * Static and holding only a weak reference, so the WebView client does not keep the activity
	 * reachable; each callback skips UI work once that reference is cleared. The failed flag
	 * carries a main-frame error from onReceivedError to onPageFinished of the same load.
	 */
	private static class AboutWebViewClient extends WebViewClient {
		private WeakReference<AboutUsSecondActivity> activityWeakReference;
		private boolean failed;

		public AboutWebViewClient(AboutUsSecondActivity activity) {
			activityWeakReference = new WeakReference<AboutUsSecondActivity>(activity);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			AboutUsSecondActivity activity = activityWeakReference.get();
			if (activity != null && request.isForMainFrame()) {
				// This callback reports any failed resource, not only the main page, so only a
				// main-frame failure switches the whole view to retry.
				failed = true;
				activity.showState(ViewMode.FAILURE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new load, including one started by retry, clears the error so that a later
			// success can show the page.
			failed = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			AboutUsSecondActivity activity = activityWeakReference.get();
			// onPageFinished also follows a failed load; the retry view is kept then.
			if (activity != null && !failed) {
				activity.showState(ViewMode.SUCCESS);
			}
		}
	}

	/**
	 * Each state shows one of the three views and hides the other two.
	 */
	private void showState(ViewMode state){
		switch (state) {
			case LOADING:
				loadingView.setVisibility(View.VISIBLE);
				retryView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
			break;
			case SUCCESS:
				loadingView.setVisibility(View.GONE);
				retryView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			break;
			case FAILURE:
				loadingView.setVisibility(View.GONE);
				retryView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.retry:
				// A reload goes through the same client, so onPageStarted clears the failure flag
				// and the new outcome is shown.
				if (webView != null && !TextUtils.isEmpty(url)) {
					webView.loadUrl(url);
				}
			break;
			case R.id.Back:
				finish();
			break;
		}
	}
}
