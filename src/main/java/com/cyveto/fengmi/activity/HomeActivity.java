/*
 * Splash screen that shows a layout and starts the StartupApi load, then sends an empty message to
 * HomeSplashHandler 3000 ms later. Back presses are swallowed, so the splash cannot be dismissed.
 */
package com.cyveto.fengmi.activity;

import android.os.Bundle;
import android.os.Handler;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.test.api.StartupApi;

public class HomeActivity extends BaseActivity {
	private Handler handler = new HomeSplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_splash);
		StartupApi.getInstance().load();
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onBackPressed() {
	}

	// 打开主页面，若启动时带有Uri则一并传递
	final void navigateToMain() {
		// A launch URI is forwarded as a string to MainActivity.startWithUri, which parses it back
		// into intent data.
		if (getIntent().getData() != null) {
			MainActivity.startWithUri(this, getIntent().getData().toString());
		} else {
			MainActivity.start(this);
		}
	}

}
