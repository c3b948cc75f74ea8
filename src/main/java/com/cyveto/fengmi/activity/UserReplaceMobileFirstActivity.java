/*
 * First step of replacing the mobile number: the user re-enters the password, which is checked by
 * logging in again with the session user's username. The username decides the login call: one
 * matching the platform email pattern goes to EmailLoginApi, anything else to LoginApi as a mobile
 * login. On success, either callback passes the password on to the second step and closes this
 * screen. On failure, the server message is shown as a toast.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.bean.Token;
import com.cyveto.fengmi.bean.Tuzi;
import com.cyveto.fengmi.bean.User;
import com.cyveto.fengmi.test.api.EmailLoginApi;
import com.cyveto.fengmi.test.api.LoginApi;
import com.cyveto.fengmi.test.api.ResultCallback;

/**
 * 更换手机号验证密码
 */
public class UserReplaceMobileFirstActivity extends BaseCompatActivity implements View.OnClickListener
{
    private EditText passwordInput;
    /**
     * Set in submitPassword before the request and read by the success callbacks to pass on to
     * step two.
     */
    String password;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, UserReplaceMobileFirstActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile_first);
        initTitleBar();
        initViews();
    }

    private void initTitleBar()
    {
        findViewById(R.id.Back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.Title);
        TextView tvNext = (TextView) findViewById(R.id.Next);
        tvNext.setOnClickListener(this);

        tvTitle.setText("更换手机号(1/3)");
        tvNext.setText("下一步");
    }


    private void initViews()
    {
        passwordInput = (EditText) findViewById(R.id.edit_input_password);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                submitPassword();
                break;

            default:
                break;
        }
    }

    private void submitPassword()
    {
        // Leading and trailing spaces are trimmed before the checks and before sending.
        password = passwordInput.getText().toString().trim();

        // Empty input only recolors the hint, focuses and shakes the field, with no toast.
        if (TextUtils.isEmpty(password))
        {
            passwordInput.setHintTextColor(this.getResources().getColor(R.color.pink));
            passwordInput.requestFocus();
            passwordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
            return;
        }
        else if (password.length() < 6 || password.length() > 16)
        {
            // The length bounds are inclusive: 6 and 16 characters pass, 5 or 17 are rejected.
            org.common.android.ui.Utils.showToast("密码长度必须是6-16位之间!");
            passwordInput.requestFocus();
            passwordInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
            return;
        }

        // A missing session user stops here with a toast instead of reaching user.username below.
        User user = SessionManager.getInstance().getUser();
        if (user == null)
        {
            org.common.android.ui.Utils.showToast("程序出错，重启应用再试一次！");
            return;
        }
        if (Patterns.EMAIL_ADDRESS.matcher(user.username).matches())
        {
            new EmailLoginApi().login(user.username, password, tuziCallback);
        }
        else
        {
            LoginApi.getInstance().login(user.username, password, "MOBILE",
                    tokenCallback);
        }
    }

    /**
     * The response body is not inspected; reaching onSuccess is enough to move on.
     */
    private ResultCallback<Package<Tuzi>> tuziCallback = new ResultCallback<Package<Tuzi>>()
    {
        @Override
        public void onSuccess(int statusCode, Package<Tuzi> response)
        {
            UserReplaceMobileSecondActivity.start(UserReplaceMobileFirstActivity.this, password);
            // Finishing removes this step, so leaving step two goes back past it.
            finish();
        }

        @Override
        public void onFailure(int statusCode, String error, String msg)
        {
            org.common.android.ui.Utils.showToast(msg);
        }

        @Override
        public void onCancelled()
        {
        }
    };


    private ResultCallback<Package<Token>> tokenCallback = new ResultCallback<Package<Token>>()
    {
        @Override
        public void onSuccess(int statusCode, Package<Token> response)
        {
            UserReplaceMobileSecondActivity.start(UserReplaceMobileFirstActivity.this, password);
            finish();
        }

        @Override
        public void onFailure(int statusCode, String error, String msg)
        {
            org.common.android.ui.Utils.showToast(msg);
        }

        @Override
        public void onCancelled()
        {
        }
    };
}
