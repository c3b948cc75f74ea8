/*
 * Second step of replacing the mobile number: takes the new phone number and an area code, checks
 * the number, and starts the third step. The third step receives the number, the area code and the
 * password handed over from step one. The area code defaults to "86" and can be changed through a
 * popup menu. This screen stays open under the third step.
 */
package com.cyveto.fengmi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;

/**
 * 更换新手机号
 */
public class UserReplaceMobileSecondActivity extends BaseCompatActivity implements View.OnClickListener
{
    private EditText phoneInput;
    TextView areaCodeView;
    private String password;

    /**
     * Default area code; it is replaced by the menu selection.
     */
    String areaCode = "86";


    public static void start(Context context, String password)
    {
        Intent intent = new Intent(context, UserReplaceMobileSecondActivity.class);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile_second);
        initTitleBar();
        initViews();
        // The password is only carried through to step three.
        password = getIntent().getStringExtra("password");
    }

    private void initTitleBar()
    {
        findViewById(R.id.Back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.Title);
        TextView tvNext = (TextView) findViewById(R.id.Next);
        tvNext.setOnClickListener(this);

        tvTitle.setText("更换手机号(2/3)");
        tvNext.setText("下一步");
    }


    private void initViews()
    {
        areaCodeView = (TextView) findViewById(R.id.phone_area_code);
        phoneInput = (EditText) findViewById(R.id.edit_input_phone_number);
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
                submitPhone();
                break;
            case R.id.phone_area_code:
                // The selected value replaces areaCode and is shown with a '+' prefix, e.g. "44"
                // becomes "+44".
                ViewHelper.AreaCodeMenu.show(this, v, new ViewHelper.AreaCodeMenu.OnSelectListener()
                {

                    @Override
                    public void onAreaCodeSelected(String value)
                    {
                        areaCode = value;
                        areaCodeView.setText("+" + areaCode);
                    }
                });
                break;


            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void submitPhone()
    {
        String phone = phoneInput.getText().toString().trim();

        // Empty input only recolors the hint, focuses and shakes the field.
        if (TextUtils.isEmpty(phone))
        {
            phoneInput.setHintTextColor(this.getResources().getColor(R.color.pink));
            phoneInput.requestFocus();
            phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
            return;
        }
        else if (phone.length() < 11)
        {
            // Only a minimum of 11 characters is checked: 10 is rejected, while 11 or more passes
            // whatever the area code.
            Toast.makeText(this, "手机号长度不够11位", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
            return;
        }
        else if (phone.equals(SessionManager.getInstance().getUser().username))
        {
            // Compared with the session user's username, which the third step sets to the new
            // number after a successful change.
            Toast.makeText(this, "您输入的手机号码已绑定！", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
            return;
        }

        // This activity is not finished, so going back from step three returns here; the
        // transition slides the next screen in from the right.
        UserReplaceMobileThirdActivity.start(this, phone, areaCode, password);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
