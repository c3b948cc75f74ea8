/*
 * Lets the user change the password. On save it validates the old, new and repeated passwords and
 * sends the change through UserApi, using length limits read from integer resources. On a
 * successful response it sets RESULT_OK and finishes, so a caller that used start can react in
 * onActivityResult with REQUEST_CODE_MODIFY_PASSWORD. Server rejections and network failures only
 * show a toast and keep the screen open.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyveto.fengmi.BuildConfig;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.util.StringUtils;
import com.cyveto.fengmi.widget.TitleBar;

import org.common.android.ui.Utils;

/**
 * 用户修改密码界面
 */
public class UserModifyPasswordActivity extends BaseCompatActivity {
	public static final int REQUEST_CODE_MODIFY_PASSWORD = 0x221;
	
	EditText oldPasswordInput;
	EditText newPasswordInput;
	private EditText repeatPasswordInput;
	private View saveButton;
	
	private int minPasswordLength;
	private int maxPasswordLength;
	
	/**
	 * One listener serves both the title bar back button and the save button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Back:
				finish();
				break;
				
			case R.id.save:
				if (validateInputs()) {
					// Sends the raw, untrimmed texts, which are the same values validateInputs
					// checked.
					requestModifyPassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
				}
				break;
			}
		}
	};
	
	private com.cyveto.fengmi.test.http.ApiCallback<StatusBean<String>> modifyPasswordCallback = 
			new com.cyveto.fengmi.test.http.ApiCallback<StatusBean<String>>() {
		@Override
		public void onStart(String method, String url) {
		}

		@Override
		public void onSuccess(StatusBean<String> t, String method, String url) {
			if (t.success()) {
				Utils.showToast("修改成功");
				setResult(RESULT_OK);
				finish();
			} else {
				Utils.showToast(t.getMessage());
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		initTitleBar();
		initViews();
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(R.id.Back, clickListener);
		titleBar.setTitle("修改密码");
	}
	
	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.edit_old_password);
		newPasswordInput = (EditText) findViewById(R.id.edit_new_password);
		repeatPasswordInput = (EditText) findViewById(R.id.edit_repeat_password);
		saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(clickListener);
		
        // Read once here. validateInputs compares against these limits, so initViews must run
        // before any save.
        minPasswordLength = getResources().getInteger(R.integer.password_min_length);
		maxPasswordLength = getResources().getInteger(R.integer.password_max_length);
	}

	/**
	 * Checks run in order and stop at the first failure, leaving validated false. The order is:
	 * empty old password, empty new password, new length outside the resource limits, whitespace
	 * in the new password, new equal to old, and repeat not equal to new. For example, with limits
	 * of 6 and 16, a 20-character new password gets the length toast before any whitespace check.
	 * Only the final branch sets validated to true.
	 */
	final boolean validateInputs() {
		boolean validated = false;
		String oldPassword = oldPasswordInput.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			oldPasswordInput.requestFocus();
			oldPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
		} else {
			String newPassword = newPasswordInput.getText().toString();
			if (TextUtils.isEmpty(newPassword)) {
				newPasswordInput.requestFocus();
				newPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
			} else if (newPassword.length() < minPasswordLength || newPassword.length() > maxPasswordLength) {
				Utils.showToast(String.format("密码长度必须在%d-%d位之间", minPasswordLength, maxPasswordLength));
				newPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
			} else {
				if (StringUtils.containsWhitespace(newPassword)) {
					Utils.showToast("密码不能包含空白字符");
					newPasswordInput.requestFocus();
					newPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
				} else if (newPassword.equals(oldPassword)) {
					Utils.showToast("新密码与旧密码相同");
					newPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
				} else {
					if (newPassword.equals(repeatPasswordInput.getText().toString())) {
						validated = true;
					} else {
						Utils.showToast("两次输入的新密码不一致");
						repeatPasswordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
					}
				}
			}
		}
		
		return validated;
	}

	final void requestModifyPassword(String oldPassword, String newPassword) {
		// A new UserApi is created for each request, and its result arrives in
		// modifyPasswordCallback.
		new com.cyveto.fengmi.test.api.UserApi().modifyPassword(oldPassword, newPassword, modifyPasswordCallback);
	}
	
	/**
	 * Uses startActivityForResult so the caller receives RESULT_OK after a successful change.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, UserModifyPasswordActivity.class);
		activity.startActivityForResult(intent, REQUEST_CODE_MODIFY_PASSWORD);
	}
}
