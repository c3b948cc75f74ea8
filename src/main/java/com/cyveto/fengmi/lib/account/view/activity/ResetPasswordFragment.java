/*
 * Runs the same password-reset form as a fragment inside a LoginActivity host, which it reaches by
 * casting getActivity(). Input checks, presenter calls, the ResetCallback results and the 60 s
 * captcha countdown work as in the activity version. The host binds the focus listeners for the
 * clear buttons. Close asks the host to switch to its "login" page, and a successful reset
 * finishes the whole host activity. Each field's text watcher also strips characters outside the
 * allowed range as they are typed and shows a toast when it does.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.ResetCallback;
import com.cyveto.fengmi.lib.account.view.presenter.VerifyCodePresenter;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.InputValidator;
import com.cyveto.lib.utils.SystemUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * One instance listens for every click and check event it registers and also receives every
 * presenter result.
 */
public class ResetPasswordFragment extends BaseMvpFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResetCallback {

    private EditText usernameInput;
    private EditText captchaInput;
    private EditText passwordInput;
    private LoadingDialog loadingDialog;
    private View clearUsernameButton;
    private View clearPasswordButton;
    private CheckBox eyeCheckBox;
    private TextView captchaButton;
    private View clearCaptchaButton;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegating to newPresenter makes getPresenter() return a VerifyCodePresenter, which the
        // casts in onClick rely on.
        return newPresenter();
    }

    private View submitButton;
    private View closeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens here, after inflation, so findViewById on the root view finds the
        // children.
        initViews(view);
    }


    private void initViews(View view) {
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        usernameInput = view.findViewById(R.id.edit_username);
        captchaInput = view.findViewById(R.id.edit_captcha);
        passwordInput = view.findViewById(R.id.edit_password);
        clearUsernameButton = view.findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton = view.findViewById(R.id.btn_del_password);
        clearPasswordButton.setOnClickListener(this);
        eyeCheckBox = view.findViewById(R.id.btn_eye);
        eyeCheckBox.setOnCheckedChangeListener(this);
        captchaButton = view.findViewById(R.id.btn_captcha);
        captchaButton.setOnClickListener(this);
        clearCaptchaButton = view.findViewById(R.id.btn_del_captcha);
        clearCaptchaButton.setOnClickListener(this);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // 处理 Clear,edit 文字监听
        addClearWatcher(usernameInput, clearUsernameButton, R.drawable.ic_account_username, R.drawable.ic_account_username);
        addClearWatcher(passwordInput, clearPasswordButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        // The focus listeners that follow are bound by the host, and those casts throw
        // ClassCastException unless the host is a LoginActivity.
        addClearWatcher(captchaInput, clearCaptchaButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        ((LoginActivity) getActivity()).bindFocusListener(captchaInput, clearCaptchaButton);
        ((LoginActivity) getActivity()).bindFocusListener(usernameInput, clearUsernameButton);
        ((LoginActivity) getActivity()).bindFocusListener(passwordInput, clearPasswordButton);
    }

    /**
     * Like the activity's watcher, it toggles the left icon and clearButton after each edit. It
     * also filters each change as it happens, for all three fields, password included.
     */
    private void addClearWatcher(final EditText editText, final View clearButton, final int filledIcon, final int emptyIcon) {
        editText.addTextChangedListener(new TextWatcher() {
            // 过滤 0-z 范围以外的字符
            String pattern = "[^(\\u0030-\\u007A)]+";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The class excludes '(', ')' and code points 0x30 to 0x7A. Digits, ASCII letters
                // and the ASCII punctuation in that range survive, while spaces and non-ASCII
                // characters are removed; for example "ab 中c" becomes "abc".
                String str = editText.getText().toString();
                String replaceAllStr = str.replaceAll(pattern, "");
                if (!str.equals(replaceAllStr)) {
                    Toast.makeText(getContext(),"仅支持英文字母和数字",Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher, but the new text already matches, so that
                    // second pass neither toasts nor sets text again, which ends the recursion.
                    editText.setText(replaceAllStr);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs for both typed edits and the filtered setText, so the icon and clear button
                // follow the final text.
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


    /**
     * Same dispatch as the activity's, except that close asks the LoginActivity host to switch to
     * its "login" page instead of finishing.
     */
    @Override
    public void onClick(View v) {
        if (v == captchaButton) {
            if (InputValidator.isPhoneValid(usernameInput)) {
                // Disabling before the request stops repeated taps. Only showCaptchaError or the
                // timer's onFinish enables the button again.
                captchaButton.setEnabled(false);
                captchaButton.setClickable(false);
                String username = usernameInput.getText().toString().trim();
                ((VerifyCodePresenter) getPresenter()).getVerifyCode(username);
            }
        } else if (v == submitButton) {
            // The && chain checks phone, code and password in order and stops at the first
            // failure.
            if (InputValidator.isPhoneValid(usernameInput) && InputValidator.isCodeValid(captchaInput) && InputValidator.isPasswordValid(passwordInput)) {
                String username = usernameInput.getText().toString().trim();
                String code = captchaInput.getText().toString().trim();
                // The password is not trimmed, unlike the phone and code.
                String password = passwordInput.getText().toString();
                ((VerifyCodePresenter) getPresenter()).resetPassword(username, code, password);
            }
        } else if (v == clearUsernameButton) {
            usernameInput.setText("");
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
        } else if (v == clearCaptchaButton) {
            captchaInput.setText("");
        } else if (v == closeButton) {
            ((LoginActivity) getActivity()).switchPage("login");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox state alone decides whether the password text is masked.
        SystemUtils.setPasswordVisible(passwordInput, isChecked);
    }


    @Override
    public void showCaptchaSent() {
        com.veltetia.widget.Toast.show("发送短信验证码成功!");
        // The button stays disabled from onClick until the 60 s countdown finishes.
        startCountDown();
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void showCaptchaError(ErrorMessage message) {
        // Expects a non-null message; only its text may be empty, which selects the fixed failure
        // text.
        if (!TextUtils.isEmpty(message.message)) {
            com.veltetia.widget.Toast.show(message.message);
        } else {
            com.veltetia.widget.Toast.show("发送短信验证码失败!");
        }

        // Undoes the disable from onClick and cancels any running countdown.
        captchaButton.setEnabled(true);
        captchaButton.setClickable(true);
        captchaButton.setText("获取验证码");
        cancelCountDown();
    }

    @Override
    public void showResetSuccess() {
        com.veltetia.widget.Toast.show("重置密码成功，请重新登录!");
        // Finishes the host activity, so the whole login screen closes, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showResetError(ErrorMessage message) {

        // Falls back to the fixed text when the message is null or empty.
        if (message != null && !TextUtils.isEmpty(message.message)) {
            com.veltetia.widget.Toast.show(message.message);
        } else {
            com.veltetia.widget.Toast.show("重置密码失败!");
        }
    }


    @Override
    public void showError(ErrorMessage errorMessage) {
    }

    @Override
    public void refreshList() {
        // Each call builds a new modal dialog and keeps only the newest one, so pair each call
        // with one loadMore.
        loadingDialog = new LoadingDialog(getContext());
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

    @NonNull
    public VerifyCodePresenter newPresenter() {
        return new VerifyCodePresenter();
    }


    private class EmptyTextWatcher implements TextWatcher {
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

    /**
     * 60 s in 1 s ticks. One instance is reused, and start() restarts it from the full minute. The
     * label shows whole seconds rounded down, so 30 999 ms shows as 30.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Exceptions are printed and swallowed so a label update cannot escape the timer
            // callback.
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
                    // Restores the state that showCaptchaError also restores, ending the lockout.
                    captchaButton.setText("获取验证码");
                    captchaButton.setEnabled(true);
                    captchaButton.setClickable(true);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update captchaButton once the fragment is
        // destroyed.
        cancelCountDown();
    }
}
