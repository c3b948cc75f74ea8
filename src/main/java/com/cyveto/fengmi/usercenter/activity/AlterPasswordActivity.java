/*
 * Hosts the password-change form, which lives in an AlterPasswordFragment declared in the layout,
 * and gives it a title-bar confirm button. initFragment looks the fragment up by id after
 * setContentView, and the button's listener calls its submit. The activity closes itself when a
 * LogoutEvent arrives on the main thread.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.fragment.AlterPasswordFragment;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlterPasswordActivity extends BaseActivity {

    private AlterPasswordFragment passwordFragment;

    public static void start(Context context) {
        Intent i = new Intent(context, AlterPasswordActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        initTitleBar();
        // Must follow setContentView, since the fragment is declared in activity_alter_password
        // and is only found once that layout is inflated.
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        passwordFragment = (AlterPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_alter_password);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.setting_modify_password);
        titleBar.setButtonText(R.id.Next, "确定");
        // A color state list lets the confirm text change color with the button's state.
        titleBar.setButtonTextColor(R.id.Next, getResources().getColorStateList(R.color.alter_password_color));
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and sending are left to the fragment's submit.
                passwordFragment.submit();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent e) {
        finish();
    }
}
