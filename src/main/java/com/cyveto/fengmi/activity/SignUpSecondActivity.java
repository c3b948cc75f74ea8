/*
 * Handles the second step of registration or password reset: choosing a password and confirming
 * it. The mobile number, captcha and resetPassword flag arrive as intent extras set by start.
 * After validation, a reset is sent straight to AccountService with resetCallback. A registration
 * instead carries the mobile, captcha and password on to CompleteUserInfoActivity, and an OK
 * result from there is passed up and closes this screen.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.util.StringUtils;
import com.cyveto.fengmi.test.api.AccountService;
import com.cyveto.fengmi.test.http.ApiCallback;
import com.cyveto.lib.utils.KeyboardUtils;
import org.common.android.ui.Logger;

/**
 * 注册账号第二步
 */
public class SignUpSecondActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Activity activity, boolean resetPassword, String mobile, String captcha) {
        Intent i = new Intent(activity, SignUpSecondActivity.class);
        i.putExtra("resetPassword", resetPassword);
        i.putExtra("mobile", mobile);
        i.putExtra("captcha", captcha);
        // Uses the same request codes as the first step: 2306 for reset and 2305 for registration.
        activity.startActivityForResult(i, resetPassword ? 2306 : 2305);
    }

    private EditText passwordText, repeatPasswordText;

    private ApiCallback<StatusBean<String>> resetCallback = new ResetCallback(this);

    private int minLength, maxLength;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_second_layout);

        initViews();

        // The bounds are read from integer resources here; validatePassword only runs on a click,
        // after they are set.
        minLength = getResources().getInteger(R.integer.password_min_length);
        maxLength = getResources().getInteger(R.integer.password_max_length);
    }

    private void initViews() {
        passwordText = (EditText) findViewById(R.id.password_text);
        repeatPasswordText = (EditText) findViewById(R.id.repeat_password_text);
        findViewById(R.id.register_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onOK(v);
    }

    public void onHideInput(View v) {
        KeyboardUtils.hideSoftInput(this, v);
    }

    public void onOK(View v) {
        if (validatePassword()) {
            submitPassword();
        }
    }

    /**
     * Rules are checked in order and stop at the first failure, which shakes and focuses the
     * offending field. The order is: empty, length outside minLength..maxLength inclusive, any
     * inner whitespace, then a mismatch with the repeat field. If the resources gave 6 and 16, a
     * trimmed 5-character entry would fail on length before the repeat field is compared.
     */
    private boolean validatePassword() {
        boolean valid = false;
        String password = passwordText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Logger.show("密码不能为空");
            passwordText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            passwordText.requestFocus();
        } else if (password.length() < minLength || password.length() > maxLength) {
            Logger.show(String.format("密码长度必须在%d-%d位之间", minLength, maxLength));
            passwordText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            passwordText.requestFocus();
        } else if (StringUtils.containsWhitespace(password)) {
            Logger.show("密码不能包含空白字符");
            passwordText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            passwordText.requestFocus();
        } else if (!password.equals(repeatPasswordText.getText().toString().trim())) {
            Logger.show("两次输入的密码不一致");
            repeatPasswordText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            repeatPasswordText.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    private void submitPassword() {
        // Submitted trimmed, the same value that validation checked.
        String password = passwordText.getText().toString().trim();
        // The flow flag and the values from step one are read back from the extras set in start.
        boolean resetPassword = getIntent().getBooleanExtra("resetPassword", false);
        String mobile = getIntent().getStringExtra("mobile");
        String captcha = getIntent().getStringExtra("captcha");
        if (resetPassword) {
            new AccountService().resetPassword(mobile, password, captcha, resetCallback);
        } else {
            CompleteUserInfoActivity.start(this, mobile, captcha, password);
        }
    }

    public void onBackEvent(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the next screen is passed on, so the previous step closes too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
