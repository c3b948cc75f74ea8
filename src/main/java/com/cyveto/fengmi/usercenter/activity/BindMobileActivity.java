/*
 * Binds a phone number to the account through a series of screens swapped into one FrameLayout,
 * while PhonePresenter does the network work and calls back through the SmsCodeView methods.
 * onCreate asks the presenter for the bound number: showMobile displays it, and showEmptyMobile
 * shows the phone-and-code form. Sending a code disables the send button until showSmsStatus or
 * showBindError enables it again, or the 60-second countdown ends. The next button stores the
 * phone and code and swaps in the password form, whose bind button sends phone, msgId, code and
 * password; clearInput then shows the finish screen.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.SmsCodeView;
import com.cyveto.fengmi.usercenter.presenter.PhonePresenter;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.InputValidator;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class BindMobileActivity extends BaseMvpActivity implements SmsCodeView {

    private FrameLayout rootView;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private View nextButton;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private View bindButton;
    private LoadingDialog loadingDialog;
    /**
     * Set only in showSmsStatus from a successful send and sent with the bind request; it stays
     * null until a send succeeds.
     */
    private String msgId;
    /**
     * mobile and code are copied at the next step, so they are still held after their EditTexts
     * are removed by the view swap.
     */
    private String mobile;
    private String code;
    private String password;
    private View finishButton;

    /**
     * One listener serves every button and tells them apart by identity. Each button field is
     * assigned only when its screen is inflated, so fields of screens not yet shown are null and
     * never match.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == bindButton) {
                // The bind request goes out only when InputValidator accepts the password and the
                // repeat matches it.
                if (InputValidator.isPasswordValid(passwordEdit)
                        && InputValidator.isPasswordMatch(passwordEdit, repeatPasswordEdit)) {
                    password = passwordEdit.getText().toString().trim();
                    ((PhonePresenter) getPresenter()).bindMobile(mobile, msgId, code, password);
                }
            } else if (v == nextButton) {
                if (InputValidator.isPhoneValid(mobileEdit) && InputValidator.isCodeValid(codeEdit)) {
                    mobile = mobileEdit.getText().toString().trim();
                    code = codeEdit.getText().toString().trim();
                    // Only swaps in the password form; the timer itself is started from
                    // showSmsStatus.
                    showCountdown();
                }
            } else if (v == sendCodeButton) {
                if(InputValidator.isPhoneValid(mobileEdit)){
                    // Disabled before the request so repeated taps cannot send again. The local
                    // mobile below shadows the field, so sending a code leaves the stored mobile
                    // unchanged.
                    sendCodeButton.setEnabled(false);
                    String mobile = mobileEdit.getText().toString().trim();
                    ((PhonePresenter) getPresenter()).sendSmsCode(mobile);
                }
            } else if (v == finishButton) {
                finish();
            }
        }
    };

    /**
     * Runs 60 seconds in 1-second ticks, relabelling the send button. It is created once with the
     * activity and started by startCountDown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if(sendCodeButton != null){
                    // Whole seconds left, rounded down: 59500 ms gives 59.
                    sendCodeButton.setText(String.format("%d秒后重新获取", millisUntilFinished / 1000));
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Puts back the original label and enables the button so a new code can be requested.
            try{
                if(sendCodeButton != null){
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    };

    public static void start(Context context) {
        Intent i = new Intent(context, BindMobileActivity.class);
        context.startActivity(i);
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        initTitleBar();
        initRootView();
        ((PhonePresenter) getPresenter()).loadBoundMobile();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.setting_bind_mobile);
    }

    private void initRootView() {
        rootView = (FrameLayout) findViewById(R.id.root_view);
    }

    /**
     * Replaces everything in rootView with the given view. The activity-level findViewById calls
     * made right after it work because the new view is now attached.
     */
    private void showView(View v) {
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(v);
        }
    }

    @NonNull
    public PhonePresenter newPresenter() {
        return new PhonePresenter();
    }

    @Override
    public void showMobile(String mobile) {
        View view = getLayoutInflater().inflate(R.layout.bind_mobile, null);
        TextView tv = (TextView) view.findViewById(R.id.bind_mobile);
        tv.setText(mobile);
        showView(view);
    }

    @Override
    public void showSubmitError(ErrorMessage e) {

    }

    @Override
    public void showError(ErrorMessage e) {
        if (e != null && !TextUtils.isEmpty(e.message)) {
            Toast.show(e.message);
        } else {
            Toast.show("绑定手机号码失败");
        }
    }

    @Override
    public void clearInput() {
        // Shows a success toast and swaps in the finish screen. initFinishButton must come after
        // showView, since the button is looked up in the new view.
        Toast.show("绑定成功");
        View view = getLayoutInflater().inflate(R.layout.bind_mobile_finish, null);
        showView(view);
        initFinishButton();
    }

    private void initFinishButton() {
        finishButton = findViewById(R.id.finish_button);
        finishButton.setOnClickListener(clickListener);
    }

    @Override
    public void showSmsError(ErrorMessage e) {

    }

    @Override
    public void showSending() {

    }

    @Override
    public void showEmptyMobile() {
        View view = getLayoutInflater().inflate(R.layout.bind_mobile_code, null);
        showView(view);
        initCodeViews();
    }

    private void initCodeViews() {
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        sendCodeButton = (TextView) findViewById(R.id.send_code_button);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
    }

    @Override
    public void showCountdown() {
        View view = getLayoutInflater().inflate(R.layout.bind_mobile_password, null);
        showView(view);
        initPasswordViews();
    }

    private void initPasswordViews() {
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.edit_repeat_password);
        bindButton = findViewById(R.id.bind_button);
        bindButton.setOnClickListener(clickListener);
    }

    @Override
    public void hideCountdown() {

    }

    private void startCountDown() {
        if(countDownTimer !=null ){
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        try {
            if(countDownTimer !=null ){
                countDownTimer.cancel();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showSmsStatus(SMSStatus sms) {
        // A send counts as successful only with a non-empty msgid; otherwise the button is enabled
        // again and no countdown starts.
        if(sms!=null&&!TextUtils.isEmpty(sms.msgid)){
            msgId = sms.msgid;
            Toast.show("发送短信验证码成功");
            startCountDown();
        }else {
            sendCodeButton.setEnabled(true);
            Toast.show("发送短信验证码失败");
        }
    }

    @Override
    public void showBindError(ErrorMessage e) {
        sendCodeButton.setEnabled(true);
        if(e!=null&&!TextUtils.isEmpty(e.message)){
            Toast.show(e.message);
        }else {
            Toast.show("发送短信验证码失败");
        }

        // cancel does not call onFinish, so the label keeps its last countdown text while the
        // button is already enabled above.
        cancelCountDown();
    }

    @Override
    public void showCode(String content) {
        // A new dialog is created on each call, and showSent dismisses only the one held last in
        // loadingDialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        if (!TextUtils.isEmpty(content)) {
            loadingDialog.setMessage(content);
        } else {
            loadingDialog.setMessage("请稍后...");
        }
        loadingDialog.show();
    }

    @Override
    public void showSent() {
        // The guard covers showSent arriving before any showCode, or after the dialog is already
        // closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
