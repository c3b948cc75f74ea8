/*
 * Handles the first step of registering or resetting a password: entering a mobile number,
 * requesting an SMS code and submitting the code for verification. The resetPassword flag from the
 * intent decides whether the inner presenter calls the register or the reset endpoints of
 * AccountService. The presenter remembers the last mobile and code it sent and reports back
 * through callback objects. A 60-second countdown starts when a code is requested. An OK result
 * from a screen opened from here is passed up and closes this one too.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.test.api.AccountService;
import com.cyveto.fengmi.test.http.ApiCallback;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.KeyboardUtils;
import org.common.android.ui.Logger;

import java.util.regex.Pattern;

/**
 * 注册账号第一步
 */
public class SignUpFirstActivity extends BaseActivity implements View.OnClickListener {

    public boolean resetPassword;

    private EditText mobileText, codeText;
    public TextView requestCodeButton;

    private SignUpPresenter presenter = new SignUpPresenter();
    /**
     * Runs for 60 seconds, ticking once a second, after onRequestCAPTCHA starts it.
     */
    private CountDownTimer countDownTimer = new CaptchaCountDownTimer(this, 60000L, 1000L);

    public static void start(Activity activity, String title, boolean resetPassword) {
        Intent i = new Intent(activity, SignUpFirstActivity.class);
        i.putExtra("resetPassword", resetPassword);
        i.putExtra("title", title);
        // Opened for a result; the request code is 2306 in the reset flow and 2305 in the
        // registration flow.
        activity.startActivityForResult(i, resetPassword ? 2306 : 2305);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetPassword = getIntent().getBooleanExtra("resetPassword", false);
        setContentView(R.layout.activity_signup_first_layout);
        initViews();
        // The presenter keeps a reference to this activity from here until onDestroy detaches it.
        presenter.attach(this);
    }


    private void initViews() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.Title)).setText(title);
        mobileText = (EditText) findViewById(R.id.mobile_text);
        codeText = (EditText) findViewById(R.id.Code);
        requestCodeButton = (TextView) findViewById(R.id.RequestC);
        findViewById(R.id.register_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The register button runs the same path as the onNext handler.
        onNext(v);
    }


    //加载动画
    private LoadingDialog loadingDialog;

    final void showLoading() {
        // Each call builds a new non-cancelable dialog, and loadingDialog then points only at the
        // latest one, which is the one hideLoading dismisses.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onHideInput(View v) {
        KeyboardUtils.hideSoftInput(this, v);
    }

    //点击倒计时
    public void onRequestCAPTCHA(View v) {
        //请求验证码、显示等待
        if (validatePhone()) {
            // Disabled before the request, so repeated taps cannot send a second code.
            v.setEnabled(false);
            String mobile = mobileText.getText().toString().trim();
            if (resetPassword) {
                presenter.sendResetCode(mobile);
            } else {
                presenter.sendRegisterCode(mobile);
            }
            countDownTimer.start();
        }
    }

    /**
     * Stores the mobile and code most recently sent to the server; checkMobile compares a number
     * against the stored mobile.
     */
    class SignUpPresenter {

        SignUpFirstActivity activity;
        String mobile;
        String code;

        private AccountService accountService = new AccountService();

        private ApiCallback<StatusBean<String>> sendCodeCallback = new SendCodeCallback(this);

        private ApiCallback<StatusBean<String>> verifyCodeCallback = new VerifyCodeCallback(this);

        private SignUpPresenter() {
        }

        public void attach(SignUpFirstActivity activity) {
            this.activity = activity;
        }

        /**
         * Only the mobile number is compared; the code argument is logged but plays no part in the
         * result. For example, stored "13800000000" and argument "13800000000" give true whatever
         * code is passed.
         */
        public boolean checkMobile(String mobile, String code) {
            Logger.debug("this.mobile:" + this.mobile + ", " + mobile + ", " + code);
            return mobile.equals(this.mobile);
        }

        private void sendRegisterCode(String mobile) {
            this.mobile = mobile;
            accountService.sendRegisterCode(mobile, sendCodeCallback);
        }

        private void sendResetCode(String mobile) {
            this.mobile = mobile;
            accountService.sendResetCode(mobile, sendCodeCallback);
        }

        private void verifyRegisterCode(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
            accountService.verifyRegisterCode(mobile, code, verifyCodeCallback);
        }

        private void verifyResetCode(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
            // Unlike the register path, the reset path gets a fresh callback carrying the mobile
            // and code it was verified with.
            accountService.verifyResetCode(mobile, code, new ResetPasswordCallback(this, mobile, code));
        }

        /**
         * Maps a server status code to a message to show. 9104 and 9133 share the same text, and
         * any code not listed falls back to the generic code-sending failure message.
         */
        String errorMessage(int code) {
            String defaultMessage;
            switch (code) {
                case 9103:
                    defaultMessage = "手机号码无效！";
                    break;
                case 9104:
                    defaultMessage = "发送短信失败！";
                    break;
                case 9109:
                    defaultMessage = "手机号码已经被注册！";
                    break;
                case 9133:
                    defaultMessage = "发送短信失败！";
                    break;
                case 9139:
                    defaultMessage = "您已被禁止使用该软件！";
                    break;
                default:
                    defaultMessage = "验证码发送失败！";
            }
            return defaultMessage;
        }

    }

    public void onNext(View v) {
        String mobile = mobileText.getText().toString().trim();
        String code = codeText.getText().toString().trim();

        //下一步等待、验证成功执行下一步、否则显示错误
        if (isPhoneValid() && isCodeValid()) {
            if (resetPassword) {
                presenter.verifyResetCode(mobile, code);
            } else {
                presenter.verifyRegisterCode(mobile, code);
            }
        }
    }

    public void onSendCodeError(String msg) {
        Logger.show(msg);
        hideLoading();
        countDownTimer.cancel();
        // CountDownTimer.cancel does not call onFinish, so it is invoked by hand to run the
        // timer's finish handling at once after a failed send.
        countDownTimer.onFinish();
    }

    public void onVerifyCodeError(String code, String msg) {
        Logger.show(msg);
    }

    /**
     * Matches exactly 11 digits: a leading 1, a second digit from 1 to 9, then nine more digits.
     * For example, 13812345678 matches, while 10812345678 fails on the second digit.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("1([1-9])([0-9]){9}");

    private boolean validatePhone() {
        return isPhoneValid();
    }

    private boolean isPhoneValid() {
        boolean valid = false;
        String mobile = mobileText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            mobileText.requestFocus();
            mobileText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            Logger.show("请输入手机号码！");
        } else if (mobile.length() < 11) {
            mobileText.requestFocus();
            mobileText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            Logger.show("手机号码不足11位！");
        } else if (!PHONE_PATTERN.matcher(mobile).matches()) {
            mobileText.requestFocus();
            mobileText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            Logger.show("手机格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }

    private boolean isCodeValid() {
        boolean valid = false;
        String code = codeText.getText().toString().trim();
        // An empty code only shakes and focuses the field; no message is shown.
        if (TextUtils.isEmpty(code)) {
            codeText.requestFocus();
            codeText.startAnimation(ViewHelper.ShakeAnimation.create(this));
        } else if (code.length() != 6) {
            codeText.requestFocus();
            codeText.startAnimation(ViewHelper.ShakeAnimation.create(this));
            Logger.show("请输入6位数字的验证码!");
        } else {
            valid = true;
        }
        return valid;
    }

    public void onBackEvent(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the next step reports OK, the result is passed on and this screen closes as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        // Stopping the timer and detaching the activity keep the presenter and timer from holding
        // or acting on this destroyed screen.
        presenter.attach(null);
    }

}
