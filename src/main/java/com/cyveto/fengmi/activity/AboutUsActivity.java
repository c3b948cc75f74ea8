/*
 * Shows the help-and-about screen: a title bar, links to the function intro, feedback, contact,
 * terms and privacy pages, and the app version. onCreate builds the title bar and views, then
 * takes about data from the NetManager singleton and sends a request only when none is cached. A
 * single onClick handles every tap. The terms and privacy links open AboutUsSecondActivity with
 * URLs from aboutBean. Repeated fast taps on the version text go through onSwitchLogDebug and
 * countDebugTap to toggle the debug log flag.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.AboutBean;
import com.cyveto.fengmi.library.net.fengmi.NetManager;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.umeng.update.UmengUpdateAgent;
import org.util.debug.log.LogConfig;
import org.common.android.ui.Logger;

public class AboutUsActivity extends BaseCompatActivity implements View.OnClickListener{
	/**
	 * Number of fast consecutive taps on the version text needed to flip the debug flag.
	 */
	private static final int TAP_COUNTS = 8;
	/**
	 * Stays null when NetManager had no cached about data at creation; the terms and privacy taps
	 * check for this and then do nothing.
	 */
	AboutBean aboutBean;

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTitleBar();
		initViews();
		loadAboutInfo();
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setButtonListener(R.id.Back, this);
		titleBar.setTitle("帮助与关于");
		titleBar.setButtonText(R.id.Next, "版本更新").setOnClickListener(this);
	}

	private void initViews() {
		findViewById(R.id.text_function).setOnClickListener(this);
		findViewById(R.id.text_feedback).setOnClickListener(this);
		findViewById(R.id.text_contact_us).setOnClickListener(this);
		findViewById(R.id.text_clause).setOnClickListener(this);
		findViewById(R.id.text_privacy).setOnClickListener(this);
		TextView version=(TextView) findViewById(R.id.version_code);
		version.setOnClickListener(this);
		version.setText(String.format("版本号：v%s", ScreenUtils.getVersionName(this)));
	}

	private void loadAboutInfo(){
		NetManager manager = NetManager.getInstance();
		aboutBean = manager.getAboutBean();
		// A request is sent only when nothing is cached, and the result is handed to
		// AboutDataCallback along with the manager.
		if (aboutBean == null) {
			manager.requestAbout(new AboutDataCallback(this, manager));
		}
	}

	private long lastTapTime;
	private int tapCount;
	/**
	 * Gate checked before any tap is counted; it starts true and nothing in this class changes it.
	 */
	private boolean debugUnlocked=true;
	public void onSwitchLogDebug(View view) {
		if (debugUnlocked){
			countDebugTap();
			if (tapCount>=TAP_COUNTS){
				// Only the tap that brings the count to exactly TAP_COUNTS toggles the flag. With
				// eight taps under 500 ms apart, the count runs 1 to 8 and the eighth flips
				// LogConfig.debug. A ninth fast tap makes it 9 and does nothing, so a pause must
				// reset the count before another toggle.
				if (tapCount==TAP_COUNTS){
					LogConfig.setDebug(!LogConfig.debug);
					LogConfig.record("DEBUG:"+LogConfig.debug);
					if (LogConfig.debug){
						Logger.print("Debug模式已开启...");
					} else {
						Logger.print("Debug模式已关闭!");
					}
				}
			}
		}
	}

	// Taps closer than 500 ms apart are counted; a slower tap resets the count
	private void countDebugTap(){
		if (lastTapTime==0){
			lastTapTime=System.currentTimeMillis();
			tapCount++;
		} else {
			if (System.currentTimeMillis()-lastTapTime<500){
				lastTapTime=System.currentTimeMillis();
				tapCount++;
			} else {
				// The slow tap itself is not counted: count and time both go back to zero, so the
				// next tap starts a new run at 1.
				tapCount = 0;
				lastTapTime=0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_function:
				SplashActivity.start(this, 0);
			break;
			case R.id.text_feedback:
				FeedbackActivity.start(this);
			break;
			case R.id.text_contact_us:
				ContactUsActivity.start(this);
			break;
			case R.id.text_clause:
				String terms = aboutBean == null ? null : aboutBean.terms;
				if (!TextUtils.isEmpty(terms)) {
					AboutUsSecondActivity.start(this, "使用条款", terms);
				}
			break;
			case R.id.text_privacy:
				String privacy = aboutBean == null ? null : aboutBean.privacy;
				if (!TextUtils.isEmpty(privacy)) {
					AboutUsSecondActivity.start(this, "隐私政策", privacy);
				}
			break;
			case R.id.version_code:
				onSwitchLogDebug(v);
			break;
			case R.id.Back:
				finish();
			break;
			case R.id.Next:
				UmengUpdateAgent.forceUpdate(AboutUsActivity.this);// 调用友盟检查更新方法，并设置为强制更新，不管用户设置是否为提醒我，都强制弹窗
				UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
			break;
		}
	}
}
