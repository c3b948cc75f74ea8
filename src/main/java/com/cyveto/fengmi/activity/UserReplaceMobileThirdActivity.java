/*
 * Third step of replacing the mobile number. It requests a verification code for the new number on
 * creation and on retry, then submits the code with the old username, the new number and the
 * password from step one. After a successful send, the retry button is disabled and counts down
 * through TickTimer until it is re-enabled. A successful replacement updates the session user to
 * the new number, saves and announces it with a local broadcast, opens UserReplaceMobileActivity
 * in view mode and closes this screen. Errors from either request appear in an inline error text,
 * not in toasts.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.InMiBroadcastAction;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.bean.Salt;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.test.api.ResultCallback;
import com.cyveto.fengmi.util.TickTimer;

/**
 * 更换手机号输入验证码
 */
public class UserReplaceMobileThirdActivity extends BaseCompatActivity implements View.OnClickListener
{
    /**
     * Intent extra keys; the password uses the literal "password" key, the same key step two uses.
     */
    private static final String EXTRA_PHONE_NUMBER = "phone_number";
    private static final String EXTRA_AREA_CODE = "area_code";
    private static final String SUCCESS_KEY = "success";

    private TextView msgCaptcha;
    private TextView errorMsg;

    EditText captchaInput;
    TextView retryButton;

    String   phoneNumber;
    private String   areaCodeValue;
    private String password;

    public static void start(Context context, String phoneNumber, String areaCodeValue, String password)
    {
        Intent intent = new Intent(context, UserReplaceMobileThirdActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(EXTRA_AREA_CODE, areaCodeValue);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile_third);
        // The extras are read before initViews, which puts the area code and number into the
        // message text.
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        areaCodeValue = getIntent().getStringExtra(EXTRA_AREA_CODE);
        password = getIntent().getStringExtra("password");
        initTitleBar();
        initViews();
        // A code is requested as soon as the screen opens.
        sendCaptcha();
    }

    private void initTitleBar()
    {
        findViewById(R.id.Back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.Title);
        TextView tvNext = (TextView) findViewById(R.id.Next);
        tvNext.setOnClickListener(this);

        tvTitle.setText("更换手机号(3/3)");
        tvNext.setText("绑定");
    }

    private void initViews()
    {

        msgCaptcha = (TextView) findViewById(R.id.msg_captcha);
        // The area code is only displayed here and is not sent with either request. E.g. area code
        // "86" and number N give "(86)N".
        msgCaptcha.setText('(' + areaCodeValue + ')' + phoneNumber);
        captchaInput = (EditText) findViewById(R.id.edit_input_captcha);

        retryButton = (TextView) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        errorMsg = (TextView) findViewById(R.id.text_error_msg);
        // Hidden until showError is called.
        errorMsg.setVisibility(View.GONE);
    }

    private void showError(String text)
    {
        errorMsg.setText(text);
        errorMsg.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back: // 返回键
                finish();
                break;

            case R.id.Next: // 提交验证码
                submitCaptcha();
                break;

            case R.id.btn_retry: // 发送验证码
                sendCaptcha();
                break;
            default:
                break;
        }
    }

    private void sendCaptcha()
    {
        // The request carries the current username and the new number.
        InMiApplication.getApi().sendReplaceMobileCaptcha(SessionManager.getInstance().getUser().username, phoneNumber, sendCaptchaCallback, null);
    }

    private ResultCallback<StatusBean<Salt>> sendCaptchaCallback = new ResultCallback<StatusBean<Salt>>()
    {

        @Override
        public void onSuccess(int statusCode, StatusBean<Salt> response)
        {
            // Any unsuccessful status is shown as a busy error; a null response would throw here.
            boolean success = response.success();
            if (success)
            {
                // The button stays disabled until the countdown's onFinish.
                retryButton.setEnabled(false);
                countDownTimer.start();
            }
            else
            {
                showError("服务器繁忙，请稍后再试");
            }
        }

        @Override
        public void onFailure(int statusCode, String error, String msg)
        {
            showError(msg);
        }

        @Override
        public void onCancelled()
        {
        }
    };

    /**
     * Created with the activity, so it exists before any callback can start it; onTick shows the
     * tick value in the button text and onFinish restores the plain text.
     */
    TickTimer countDownTimer = new TickTimer(60,
            1000, new TickTimer.Ticker()
    {

        @Override
        public void onTick(long minisInFuture, long tick)
        {
            retryButton.setText("重获验证码(" + tick + ")");
        }

        @Override
        public void onFinish()
        {
            retryButton.setEnabled(true);
            retryButton.setText("重获验证码");
        }
    });

    private void submitCaptcha()
    {
        String captchaValue = captchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(captchaValue))
        {
            captchaInput.requestFocus();
            captchaInput.startAnimation(ViewHelper.ShakeAnimation.create(getApplicationContext()));
            showError("验证码不能为空");
            return;
        }

        // Any previous error is hidden before the new request.
        errorMsg.setVisibility(View.GONE);
        String oldNumber = SessionManager.getInstance().getUser().username;

        // this.phoneNumber is the new number from step two; oldNumber is the username before the
        // change.
        InMiApplication.getApi().replaceMobile(oldNumber, this.phoneNumber, password, captchaValue, verifyCallback, null);
    }

    private ResultCallback<StatusBean<String>> verifyCallback = new ResultCallback<StatusBean<String>>()
    {

        @Override
        public void onSuccess(int statusCode, StatusBean<String> response)
        {
            // Unlike the send callback, a null response here falls through to the wrong-code
            // message.
            if (response != null && response.success())
            {
                User user = SessionManager.getInstance().getUser();
                // The session user is updated in place, then saved and change listeners notified,
                // before the broadcast and the next screen.
                user.usertype = "MOBILE";
                user.username = phoneNumber;
                SessionManager.getInstance().setUser(user);
                SessionManager.getInstance().saveUser();
                SessionManager.getInstance().notifyUserChanged();
                Intent intent = new Intent(InMiBroadcastAction.ACTION_REPLACE_SUCCESS);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                // Brings the mobile screen back in success mode; its CLEAR_TOP flag closes the
                // step screens above an existing instance.
                UserReplaceMobileActivity.start(UserReplaceMobileThirdActivity.this, true, phoneNumber);
                UserSettingActivity.bind = true;
                finish();
            }
            else
            {
                showError("验证码错误");
            }
        }

        @Override
        public void onFailure(int statusCode, String error, String msg)
        {
            showError(msg);
        }

        @Override
        public void onCancelled()
        {
        }
    };
}
