/*
 * Runs the same first sign-up step as SignUpFirstActivity, but as a fragment inside LoginActivity:
 * a phone number, an SMS code request with a 60-second lockout, and submission through a
 * ResetPasswordPresenter. The host is cast to LoginActivity to install focus listeners and to
 * switch back to the login page, so the fragment works only inside that activity. It registers
 * with the default EventBus once its view exists and unregisters in onDestroy, so a
 * SignUpSuccessEvent posted meanwhile finishes the host. goToSecondStep launches
 * SignUpSecondActivity from the host with the trimmed inputs.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.event.SignUpSuccessEvent;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.RegisterCallback;
import com.cyveto.fengmi.lib.account.view.presenter.ResetPasswordPresenter;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.InputValidator;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpFirstFragment extends BaseMvpFragment implements View.OnClickListener, RegisterCallback {

    private LoadingDialog loadingDialog;
    private EditText usernameInput, captchaInput;
    private View clearUsernameButton, clearCaptchaButton, closeButton, submitButton;
    /**
     * Package-private, unlike the other views; the timer callbacks check it for null because it is
     * assigned only in initViews.
     */
    TextView captchaButton;
    // 60-second countdown before the captcha can be requested again
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (null != captchaButton) {
                    // millisUntilFinished / 1000 truncates, so a tick with 15900 ms left shows 15.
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
                    // Restores the label and re-enables the button that onClick disabled, ending
                    // the lockout.
                    captchaButton.setText("获取验证码");
                    captchaButton.setEnabled(true);
                    captchaButton.setClickable(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to buildPresenter, so getPresenter() can be cast to ResetPasswordPresenter in
        // onClick.
        return buildPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_sign_up_first, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is undone in onDestroy; it is what lets onSignUpSuccess receive events.
        EventBus.getDefault().register(this);
        initViews(view);
    }

    private void initViews(View view) {

        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        usernameInput = (EditText) view.findViewById(R.id.edit_username);
        captchaInput = (EditText) view.findViewById(R.id.edit_captcha);
        clearUsernameButton = view.findViewById(R.id.btn_del_username);
        clearUsernameButton.setOnClickListener(this);
        captchaButton = (TextView) view.findViewById(R.id.btn_captcha);
        captchaButton.setOnClickListener(this);
        clearCaptchaButton = view.findViewById(R.id.btn_del_captcha);
        clearCaptchaButton.setOnClickListener(this);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        bindTextWatcher(usernameInput, clearUsernameButton, R.drawable.ic_account_username, R.drawable.ic_account_username);
        bindTextWatcher(captchaInput, clearCaptchaButton, R.drawable.ic_account_password, R.drawable.ic_account_password);
        ((LoginActivity) getActivity()).bindFocusListener(captchaInput,clearCaptchaButton);
        ((LoginActivity) getActivity()).bindFocusListener(usernameInput,clearUsernameButton);
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Switches the field icon and shows the clear button depending on whether the field has text
    private void bindTextWatcher(final EditText editText, final View clearButton, final int filledIcon, final int emptyIcon) {
        editText.addTextChangedListener(new NoOpTextWatcher() {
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

    @Override
    public void onClick(View v) {
        if (v == captchaButton) {
            if (InputValidator.isPhoneValid(usernameInput)) {
                // The button is disabled before the request so repeated taps cannot send several
                // codes; an invalid phone leaves it enabled and sends nothing.
                captchaButton.setEnabled(false);
                captchaButton.setClickable(false);
                String phone = usernameInput.getText().toString().trim();
                ((ResetPasswordPresenter) getPresenter()).sendResetCode(phone);
            }
        } else if (v == submitButton) {
            // Both fields must pass validation before the trimmed phone and code go to the
            // presenter; a failed phone check skips the code check.
            if (InputValidator.isPhoneValid(usernameInput) && InputValidator.isCodeValid(captchaInput)) {
                String phone = usernameInput.getText().toString().trim();
                String code = captchaInput.getText().toString().trim();
                ((ResetPasswordPresenter) getPresenter()).resetPassword(phone,code);
            }
        } else if (v == clearUsernameButton) {
            usernameInput.setText("");
        } else if (v == clearCaptchaButton) {
            captchaInput.setText("");
        } else if (v == closeButton) {
            ((LoginActivity) getActivity()).switchPage("login");
        }
    }

    @Override
    public void onSendCodeSuccess() {
        Logger.errorMessage("--------发送短信验证码成功-------->>>>");
        Toast.show("短信验证码已发到您的手机上!");
        // The captcha button stays disabled from onClick until the countdown's onFinish.
        startCountDown();
    }

    @Override
    public void onSendCodeFailed(ErrorMessage error) {
        Logger.errorMessage("--------发送短信验证码失败-------->>>>");
        // error is dereferenced without a null check, so a non-null ErrorMessage is expected; a
        // null or empty message gets the generic toast.
        if (!TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show("发送短信验证码失败!");
        }
        // Re-enables the button and cancels the countdown so later ticks cannot overwrite the
        // restored label.
        captchaButton.setEnabled(true);
        captchaButton.setClickable(true);
        captchaButton.setText("获取验证码");
        cancelCountDown();
    }

    @Override
    public void goToSecondStep() {
        String phone = usernameInput.getText().toString().trim();
        String code = captchaInput.getText().toString().trim();
        // getActivity() is the launching context, so this needs the fragment to be attached.
        SignUpSecondActivity.start(getActivity(),phone,code);
    }

    @Override
    public void onRegisterFailed(ErrorMessage error) {
        // A null error is handled here, unlike in onSendCodeFailed.
        if(error!=null && !TextUtils.isEmpty(error.message)){
            Toast.show(error.message);
        }else{
            Toast.show("注册失败");
        }
    }

    @Override
    public void showError(ErrorMessage ex) {

    }

    @Override
    public void refreshList() {
        // Each call replaces loadingDialog with a new dialog that neither an outside touch nor the
        // back key can dismiss; loadMore dismisses the latest one.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    @Override
    public void loadMore() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public ResetPasswordPresenter buildPresenter() {
        return new ResetPasswordPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpSuccess(SignUpSuccessEvent event){
        // Finishes the host activity, not only this fragment, so the whole LoginActivity closes on
        // sign-up success.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated; the countdown is then cancelled so it
        // stops updating the captcha button after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        cancelCountDown();
    }
}
