/*
 * Shows the account's bound mobile number in one of two modes chosen by an intent extra. In the
 * normal mode it shows the session user's mobile, and its button starts the three-step replacement
 * flow. In view mode, reached after a successful replacement, it shows the success icon and texts
 * and the new number passed in. The mode is read once in onCreate and the views are redrawn in
 * onResume, so the normal-mode number is re-read from the session each time the screen comes back.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 更换手机号
 */
public class UserReplaceMobileActivity extends BaseCompatActivity implements View.OnClickListener
{
    private static final String EXTRA_VIEW_MODE = "view_mode";
    private static final String EXTRA_NEW_MOBILE = "new_mobile";

    private ImageView bindIcon;
    private TextView  bindInfo;
    private TextView  bindNumber;
    private TextView  bindHint;
    private Button    bindButton;

    private boolean   viewMode = false;


    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities above
     * it are closed, and under the default launch mode the old instance is recreated with this
     * intent. The new number is attached only in view mode.
     */
    public static void start(Context context, boolean viewMode, String newMobile)
    {
        Intent intent = new Intent(context, UserReplaceMobileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_VIEW_MODE, viewMode);
        if (viewMode)
        {
            intent.putExtra(EXTRA_NEW_MOBILE, newMobile);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile);
        // A missing extra means the normal, non-view mode.
        viewMode = getIntent().getBooleanExtra(EXTRA_VIEW_MODE, false);
        initTitleBar();
        initViews();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        updateView(viewMode);
    }

    private void initTitleBar()
    {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setButtonText(R.id.Back, null).setOnClickListener(this);
        titleBar.setTitle("更换手机号");
    }

    private void initViews()
    {
        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        bindInfo = (TextView) findViewById(R.id.bind_info);
        bindNumber = (TextView) findViewById(R.id.bing_number);
        bindHint = (TextView) findViewById(R.id.bind_hint);
        bindButton = (Button) findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);
    }

    /**
     * In view mode the number text keeps its layout value if the new-number extra is null or
     * empty.
     */
    private void updateView(boolean viewMode)
    {
        if (viewMode)
        {
            bindIcon.setImageResource(R.drawable.ic_phone_bind_success);
            bindInfo.setText(R.string.bind_success);
            bindHint.setText(R.string.bind_hint_success);
            bindButton.setText(R.string.complete);

            String newMobile = getIntent().getStringExtra(EXTRA_NEW_MOBILE);
            if (!TextUtils.isEmpty(newMobile))
            {
                bindNumber.setText(newMobile);
            }
        }
        else
        {
            bindIcon.setImageResource(R.drawable.ic_phone_bind);
            bindInfo.setText(R.string.bind_phone_number);
            bindHint.setText(R.string.bind_hint);
            bindButton.setText(R.string.replace_phone_number);
            bindNumber.setText(SessionManager.getInstance().getUser().mobile);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Back: // 返回键
                finish();
                break;

            case R.id.bind_button: // 更换手机号/完成
                // Only the normal mode starts step one of the replacement flow.
                if (!viewMode)
                {
                    UserReplaceMobileFirstActivity.start(this);
                }
                break;

            default:
                break;
        }
    }
}
