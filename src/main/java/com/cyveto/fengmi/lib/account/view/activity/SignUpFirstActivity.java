/*
 * Runs the first sign-up step as a standalone activity: the user enters a phone number, requests
 * an SMS code and submits both. Clicks go through onClick, which validates the fields and passes
 * them to the ResetPasswordPresenter built by createPresenter. The RegisterCallback methods update
 * the screen for each outcome. The captcha button is disabled when a code is requested and stays
 * disabled while a 60-second CountDownTimer relabels it each second; the timer's onFinish or
 * onSendCodeFailed re-enables it. goToSecondStep hands the trimmed phone and code to
 * SignUpSecondActivity, and a SignUpSuccessEvent closes this screen.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.event.SignUpSuccessEvent;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.RegisterCallback;
import com.cyveto.fengmi.lib.account.view.presenter.ResetPasswordPresenter;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.InputValidator;
import com.cyveto.lib.utils.KeyboardUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpFirstActivity extends BaseMvpActivity implements View.OnClickListener, RegisterCallback {
    private LoadingDialog loadingDialog;
    private EditText usernameInput, captchaInput;
    private View clearUsernameButton, clearCaptchaButton, closeButton, submitButton;
    private TextView captchaButton;
    // 60-second countdown before the captcha can be requested again
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (null != captchaButton) {
                    // Seconds shown are millisUntilFinished / 1000 with integer division, so a
                    // tick with 42700 ms left reads as 42; the label changes once per 1000 ms
                    // tick.
                    captchaButton.setText(String.format("%d秒后重新获取", millisUntilFinished / 1000));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                if (null != captchaButton) {
                    // Restores the label and makes the button usable again, which ends the lockout
                    // that onClick began when it disabled the button.
                    captchaButton.setText("获取验证码");
                    captchaButton.setEnabled(true);
                    captchaButton.setClickable(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to buildPresenter so the presenter is always a ResetPasswordPresenter, which
        // the casts of getPresenter() in onClick depend on.
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sign_up_first);
        // initViews must run after setContentView, because every findViewById there looks up views
        // in that layout; without it they return null and the setOnClickListener calls fail.
        initViews();
    }

    private void initViews() {

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.edit_username);
        captchaInput = (EditText) findViewById(R.id.edit_captcha);
        clearUsernameButton = findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);
        captchaButton = (TextView) findViewById(R.id.btn_captcha);
        captchaButton.setOnClickListener(this);
        clearCaptchaButton = findViewById(R.id.btn_del_captcha);
        clearCaptchaButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Both calls pass the same drawable as the filled and the empty icon, so in effect only
        // the clear button's visibility follows the text.
        bindTextWatcher(usernameInput, clearUsernameButton, R.drawable.ic_account_username, R.drawable.ic_account_username);
        bindTextWatcher(captchaInput, clearCaptchaButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        // Focus listeners are added after the text watchers; the watcher shows the clear button on
        // any non-empty edit, and the focus listener hides it again when the field loses focus.
        showClearOnFocus(captchaInput, clearCaptchaButton);
        showClearOnFocus(usernameInput, clearUsernameButton);
    }

    @NonNull
    public ResetPasswordPresenter buildPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public void refreshList() {
        // Each call replaces loadingDialog with a new dialog that neither a touch outside nor the
        // back key can dismiss; loadMore dismisses whichever dialog the field holds last.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    @Override
    public void loadMore() {
        // The null and isShowing checks let this run before any dialog was created or after it was
        // already dismissed.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(ErrorMessage ex) {

    }

    @Override
    public void onSendCodeSuccess() {
        Logger.errorMessage("--------发送短信验证码成功-------->>>>");
        Toast.show("短信验证码已发到您的手机上!");
        // The captcha button was already disabled in onClick; the countdown keeps it disabled
        // until onFinish.
        startCountDown();
    }

    @Override
    public void onSendCodeFailed(ErrorMessage error) {
        Logger.errorMessage("--------发送短信验证码失败-------->>>>");
        // error itself is dereferenced here, so a non-null ErrorMessage is expected; a null or
        // empty message falls back to a generic toast.
        if (!TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show("发送短信验证码失败!");
        }
        // Re-enables the button disabled in onClick and cancels any running countdown, so later
        // ticks cannot overwrite the restored label.
        captchaButton.setEnabled(true);
        captchaButton.setClickable(true);
        captchaButton.setText("获取验证码");
        cancelCountDown();
    }

    @Override
    public void goToSecondStep() {
        // The fields are read at call time and trimmed, so the next screen receives whatever the
        // inputs hold now.
        SignUpSecondActivity.start(this, usernameInput.getText().toString().trim(), captchaInput.getText().toString().trim());
    }

    @Override
    public void onRegisterFailed(ErrorMessage error) {
        // Unlike onSendCodeFailed, a null error is handled here and gets the generic message.
        if(error!=null && !TextUtils.isEmpty(error.message)){
            Toast.show(error.message);
        }else{
            Toast.show("注册失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching views of a destroyed
        // activity.
        cancelCountDown();
    }

    /**
     * Delivered on the main thread, so finish() runs there whenever a SignUpSuccessEvent reaches
     * this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpSuccess(SignUpSuccessEvent event){
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == captchaButton) {
            if (InputValidator.isPhoneValid(usernameInput)) {
                // The button is disabled before the request so repeated taps cannot ask for
                // several codes; an invalid phone leaves it enabled and sends nothing.
                captchaButton.setEnabled(false);
                captchaButton.setClickable(false);
                String phone = usernameInput.getText().toString().trim();
                ((ResetPasswordPresenter) getPresenter()).sendResetCode(phone);
            }
        } else if (v == submitButton) {
            // The phone is checked first and && skips the code check when it fails; only when both
            // pass are the trimmed values sent.
            if (InputValidator.isPhoneValid(usernameInput) && InputValidator.isCodeValid(captchaInput)) {
                String phone = usernameInput.getText().toString().trim();
                String code = captchaInput.getText().toString().trim();
                ((ResetPasswordPresenter) getPresenter()).resetPassword(phone,code);
            }
        } else if (v == clearUsernameButton) {
            // Setting empty text fires the watcher from bindTextWatcher, which then hides this
            // clear button.
            usernameInput.setText("");
        } else if (v == clearCaptchaButton) {
            captchaInput.setText("");
        } else if (v == closeButton) {
            finish();
        }
    }

    public void onHideInput(View view) {
        KeyboardUtils.hideSoftInput(this, view);
    }

    // Switches the field icon and shows the clear button depending on whether the field has text
    private void bindTextWatcher(final EditText editText, final View clearButton, final int filledIcon, final int emptyIcon) {
        editText.addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is empty after the user deletes everything or after a clear button
                // calls setText("").
                if (TextUtils.isEmpty(s.toString())) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(emptyIcon, 0, 0, 0);
                    if (clearButton != null) {
                        clearButton.setVisibility(View.GONE);
                    }
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(filledIcon, 0, 0, 0);
                    if (clearButton != null) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        // Catching any Throwable lets onDestroy and onSendCodeFailed call this without a failure
        // in cancel ending the caller.
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty TextWatcher so anonymous subclasses can override only afterTextChanged.
     */
    class NoOpTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void showClearOnFocus(final EditText editText, final View clearButton) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field is focused and holds text; losing
                // focus hides it even when text remains.
                if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Launches the screen with no extras, since onCreate reads nothing from the intent.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SignUpFirstActivity.class);
        context.startActivity(intent);
    }
}
