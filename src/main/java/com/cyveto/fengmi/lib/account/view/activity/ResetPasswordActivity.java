/*
 * Runs the password-reset screen, where a phone number, an SMS verification code and a new
 * password are sent to a VerifyCodePresenter. onClick checks the inputs and then calls the
 * presenter. Results come back through the ResetCallback methods, which show toasts, show or
 * dismiss a loading dialog, or close the screen. The captcha button's enabled state is shared by
 * three paths: onClick disables it before asking for a code; showCaptchaSent starts a 60 s
 * countdown whose onFinish enables it again; showCaptchaError enables it at once. Each input also
 * has a text watcher and a focus listener that show or hide its clear button.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.ResetCallback;
import com.cyveto.fengmi.lib.account.view.presenter.VerifyCodePresenter;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.InputValidator;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * One instance listens for every click and check event it registers and also receives every
 * presenter result, so all UI state changes happen in this class.
 */
public class ResetPasswordActivity extends BaseMvpActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResetCallback {

    private EditText usernameInput;
    private EditText captchaInput;
    private EditText passwordInput;
    private LoadingDialog loadingDialog;
    private View clearUsernameButton;
    private View clearPasswordButton;
    private CheckBox eyeCheckBox;
    private View clearCaptchaButton;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegating to newPresenter makes getPresenter() return a VerifyCodePresenter, which the
        // casts in onClick rely on.
        return newPresenter();
    }

    /**
     * Enabled only while no code request or countdown is active; see onClick, showCaptchaError and
     * the timer's onFinish.
     */
    TextView captchaButton;
    private View submitButton;
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_reset_password);
        // Must follow setContentView, because findViewById searches the inflated layout; before
        // it, the lookups return null and the listener calls throw.
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        usernameInput = findViewById(R.id.edit_username);
        captchaInput = findViewById(R.id.edit_captcha);
        passwordInput = findViewById(R.id.edit_password);
        clearUsernameButton = findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton = findViewById(R.id.btn_del_password);
        clearPasswordButton.setOnClickListener(this);
        eyeCheckBox = findViewById(R.id.btn_eye);
        eyeCheckBox.setOnCheckedChangeListener(this);
        captchaButton = findViewById(R.id.btn_captcha);
        captchaButton.setOnClickListener(this);
        clearCaptchaButton = findViewById(R.id.btn_del_captcha);
        clearCaptchaButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // 处理 Clear,edit 文字监听
        addClearWatcher(usernameInput, clearUsernameButton, R.drawable.ic_account_username, R.drawable.ic_account_username);
        // Every call passes the same drawable for both icon arguments, so the left icon looks the
        // same either way and the visible effect is only the clear button toggling.
        addClearWatcher(passwordInput, clearPasswordButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        addClearWatcher(captchaInput, clearCaptchaButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        // The focus listeners hide a clear button when its field loses focus, while the text
        // watchers show it whenever text is non-empty, so it can reappear on an unfocused field
        // whose text changes.
        setupFocusListener(captchaInput, clearCaptchaButton);
        setupFocusListener(usernameInput, clearUsernameButton);
        setupFocusListener(passwordInput, clearPasswordButton);
    }


    public void onHideInput(View view) {
        // Hides the soft keyboard through KeyboardUtils for the given view.
        KeyboardUtils.hideKeyboard(this, view);
    }


    @NonNull
    public VerifyCodePresenter newPresenter() {
        return new VerifyCodePresenter();
    }


    @Override
    public void refreshList() {
        // Each call builds a new modal dialog and keeps only the newest one in loadingDialog, so
        // each call should be paired with exactly one loadMore.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    @Override
    public void loadMore() {
        // The null check covers a loadMore that arrives before any refreshList.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(ErrorMessage errorMessage) {
    }

    @Override
    public void showResetError(ErrorMessage message) {

        // Falls back to the fixed failure text when the message is null or its text is empty.
        if (message != null && !TextUtils.isEmpty(message.message)) {
            Toast.show(message.message);
        } else {
            Toast.show("重置密码失败!");
        }
    }


    @Override
    public void showResetSuccess() {
        Toast.show("重置密码成功，请重新登录!");
        // Closes this screen right after the success toast.
        finish();
    }

    @Override
    public void showCaptchaError(ErrorMessage message) {
        // Expects a non-null message; only its text may be empty, which selects the fixed failure
        // text.
        if (!TextUtils.isEmpty(message.message)) {
            Toast.show(message.message);
        } else {
            Toast.show("发送短信验证码失败!");
        }

        // Undoes the disable done in onClick before the request, and cancels the countdown in case
        // one is running.
        captchaButton.setEnabled(true);
        captchaButton.setClickable(true);
        captchaButton.setText("获取验证码");
        cancelCountDown();
    }

    @Override
    public void showCaptchaSent() {
        Toast.show("发送短信验证码成功!");
        // The button stays disabled from onClick; the timer updates its label every second and
        // enables it again after 60 s.
        startCountDown();
    }


    @Override
    public void onClick(View v) {
        if (v == captchaButton) {
            // Disabling before the request stops repeated taps from sending more requests. If
            // validation fails, the button stays as it was.
            if (InputValidator.isPhoneValid(usernameInput)) {
                captchaButton.setEnabled(false);
                captchaButton.setClickable(false);
                String username = usernameInput.getText().toString().trim();
                ((VerifyCodePresenter) getPresenter()).getVerifyCode(username);
            }
        } else if (v == submitButton) {
            // The && chain runs the phone, code and password checks in that order and stops at the
            // first one that fails.
            if (InputValidator.isPhoneValid(usernameInput) && InputValidator.isCodeValid(captchaInput) && InputValidator.isPasswordValid(passwordInput)) {
                String username = usernameInput.getText().toString().trim();
                String code = captchaInput.getText().toString().trim();
                // The phone and code are trimmed but the password is not, so leading or trailing
                // spaces stay part of the new password.
                String password = passwordInput.getText().toString();
                ((VerifyCodePresenter) getPresenter()).resetPassword(username, code, password);
            }
        } else if (v == clearUsernameButton) {
            // Clearing the text fires the text watcher, which hides this clear button again.
            usernameInput.setText("");
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
        } else if (v == clearCaptchaButton) {
            captchaInput.setText("");
        } else if (v == closeButton) {
            finish();
        }
    }

    /**
     * 60 s in 1 s ticks. One instance is reused, and start() restarts it from the full minute. The
     * label shows millisUntilFinished / 1000 rounded down, so 59 999 ms remaining shows as 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Exceptions are printed and swallowed so a failing label update does not escape the
            // timer callback.
            try {
                if (captchaButton != null) {
                    captchaButton.setText(String.format("%d秒后重新获取", millisUntilFinished / 1000));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                if (captchaButton != null) {
                    // Restores the same label and enabled state as showCaptchaError, ending the 60
                    // s lockout.
                    captchaButton.setText("获取验证码");
                    captchaButton.setEnabled(true);
                    captchaButton.setClickable(true);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };


    private void cancelCountDown() {
        try {
            // Cancelling a timer that is not running has no effect, so showCaptchaError and
            // onDestroy call this without checking the timer's state.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer touches captchaButton after the activity is
        // destroyed.
        cancelCountDown();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox state alone decides whether the password field's text is masked.
        SystemUtils.setPasswordVisible(passwordInput, isChecked);
    }

    /**
     * After every edit, by the user or by setText, sets the field's left drawable to emptyIcon or
     * filledIcon and hides or shows clearButton. The top, right and bottom drawables are cleared
     * each time. clearButton may be null here.
     */
    private void addClearWatcher(final EditText editText, final View clearButton, final int filledIcon, final int emptyIcon) {
        editText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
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

    private void setupFocusListener(final EditText editText, final View clearButton) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field is focused and has text, and losing
                // focus always hides it. clearButton must be non-null here.
                if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void start(Context context) {
        // Launches this screen with an explicit intent that has no extras or flags.
        context.startActivity(new Intent(context, ResetPasswordActivity.class));
    }

    /**
     * No-op base class, so addClearWatcher only has to override afterTextChanged.
     */
    class EmptyTextWatcher implements TextWatcher {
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

}
