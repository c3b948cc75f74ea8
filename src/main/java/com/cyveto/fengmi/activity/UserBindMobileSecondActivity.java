/*
 * Second step of phone binding. On creation it requests a verification code for the number passed
 * from step one; it then validates the code and a new password and submits the binding. A
 * successful code request starts a countdown, built with 60 and 1000, that keeps the retry button
 * disabled. A successful binding sets RESULT_OK and reopens the binding status screen in view mode
 * with the new number. Input errors and server rejections of the binding appear in an inline
 * message view, while network failures show a toast.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.BuildConfig;
import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.Salt;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.http.ApiCallback;
import com.cyveto.fengmi.util.CountdownTimer;

import org.common.android.ui.Utils;

/**
 * 用户绑定手机第二步界面
 */
public class UserBindMobileSecondActivity extends BaseCompatActivity implements View.OnClickListener {
	private static final String EXTRA_PHONE_NUMBER = "phone_number";
	private static final String EXTRA_AREA_CODE = "area_code";
	private static final String EXTRA_SUCCESS = "success";
	
	String mobileNumber;
	private String areaCode;
	private TextView captchaMessageView;
	private EditText captchaInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	TextView retryButton;
	private TextView errorMessageView;
	/**
	 * The countdown starts only when the server accepts the request. On a refusal or a network
	 * failure, the retry button is re-enabled so the user can ask again.
	 */
	private ApiCallback<StatusBean<Salt>> captchaCallback = new ApiCallback<StatusBean<Salt>>() {
		@Override
		public void onStart(String method, String url) {
		}
		
		@Override
		public void onSuccess(StatusBean<Salt> t, String method, String url) {
			if (t.success()) {
				countdownTimer.start();
			} else {
				retryButton.setEnabled(true);
				Utils.showToast(t.getMessage());
			}
		}
		
		@Override
		public void onFailure(Throwable t, String method, String url) {
			retryButton.setEnabled(true);
			if (BuildConfig.DEBUG) {
				t.printStackTrace();
			}
			Utils.showToast(getString(R.string.network_unavailable));
		}
	};
	/**
	 * Each tick reports the remaining seconds, and the UI is updated through runOnUiThread because
	 * the callback may arrive off the main thread. For example, 45 shows the retry label with (45)
	 * and keeps the button disabled, while 0 re-enables the button and drops the number.
	 */
	CountdownTimer countdownTimer = new CountdownTimer(60, 1000, new CountdownTimer.OnCountdownListener() {
		@Override
		public void onCountdown(final int seconds) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					retryButton.setText("重新获取(" + seconds + ")");
					if (seconds <= 0) {
						retryButton.setEnabled(true);
						retryButton.setText("重新获取");
					} else {
						retryButton.setEnabled(false);
					}
				}
			});
		}
	});
	private ApiCallback<StatusBean<String>> bindCallback = new ApiCallback<StatusBean<String>>() {
		@Override
		public void onStart(String method, String url) {
		}
		
		@Override
		public void onSuccess(StatusBean<String> t, String method, String url) {
			if (t.success()) {
				Intent data = new Intent();
				data.putExtra(EXTRA_SUCCESS, true);
				// The result extra is set before the status screen is started; this activity does
				// not finish itself here.
				setResult(RESULT_OK, data);
				UserBindMobileActivity.start(UserBindMobileSecondActivity.this, true, mobileNumber);
			} else {
				// Server-side rejections go to the inline error view, unlike network failures,
				// which use a toast.
				showError(t.getMessage());
			}
		}
		
		@Override
		public void onFailure(Throwable t, String method, String url) {
			if (BuildConfig.DEBUG) {
				t.printStackTrace();
			}
			Utils.showToast(getString(R.string.network_unavailable));
		}
	};
	
	public static void start(Context context, String phoneNumber, String areaCode) {
		Intent intent = new Intent(context, UserBindMobileSecondActivity.class);
		intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
		intent.putExtra(EXTRA_AREA_CODE, areaCode);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile_second);
		mobileNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
		areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
		
		initTitleBar();
		initViews();
		// The code is requested right away, so the countdown can start without a tap on retry.
		requestCaptcha();
	}
	
	private void initTitleBar() {
		findViewById(R.id.Back).setOnClickListener(this);
		
		TextView titleView = (TextView) findViewById(R.id.Title);
		TextView nextButton = (TextView) findViewById(R.id.Next);
		
		titleView.setText("绑定手机(2/2)");
		nextButton.setText("绑定");
		nextButton.setOnClickListener(this);
	}
	
	private void initViews() {
		captchaMessageView = (TextView) findViewById(R.id.msg_captcha);
		// Shows the number with its area code, e.g. (+86) followed by the number. The area code is
		// only displayed here and is not passed to sendBindCaptcha or bindMobile.
		captchaMessageView.setText("(" + areaCode + ")" + mobileNumber);
		
		captchaInput = (EditText) findViewById(R.id.edit_input_captcha);
		passwordInput = (EditText) findViewById(R.id.edit_input_password);
		confirmPasswordInput = (EditText) findViewById(R.id.edit_input_confirm_password);
		retryButton = (TextView) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		
		errorMessageView = (TextView) findViewById(R.id.text_error_msg);
		errorMessageView.setVisibility(View.GONE);
	}
	
	private void showError(String msg) {
		errorMessageView.setText(msg);
		errorMessageView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
			
		case R.id.Next:
			submitBind();
			break;
			
		case R.id.btn_retry:
			requestCaptcha();
			break;
		}
	}
	
	private void requestCaptcha() {
		InMiApplication.getApi().sendBindCaptcha(mobileNumber, captchaCallback, null);
	}
	
	/**
	 * Fields are trimmed and checked in order, and each failure focuses and shakes its field and
	 * shows an inline message. The password must be 6 to 16 characters after trimming, so a
	 * 5-character password is rejected before the confirmation is compared. Only when everything
	 * passes is the error view hidden and bindMobile called with the trimmed values.
	 */
	private void submitBind() {
		String captcha = captchaInput.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			captchaInput.requestFocus();
			captchaInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
			showError("验证码不能为空");
			return;
		}
		
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			passwordInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
			showError("密码不能为空");
			return;
		} else if (password.length() < 6 || password.length() > 16) {
			passwordInput.requestFocus();
			passwordInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
			showError("密码长度必须在6-16位之间");
			return;
		}
		
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPassword)) {
			confirmPasswordInput.requestFocus();
			confirmPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
			showError("确认密码不能为空");
		} else if (!confirmPassword.equals(password)) {
			confirmPasswordInput.requestFocus();
			confirmPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
			showError("两次输入的密码不一致");
		} else {
			errorMessageView.setVisibility(View.GONE);
			InMiApplication.getApi().bindMobile(mobileNumber, password, captcha, bindCallback, null);
		}
	}
}
