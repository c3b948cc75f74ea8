package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * My profile editor (UserInfoFragment); photo pick and crop and the nickname and signature editors' results come back to this activity and go on to the fragment.
 */
public class UserInfoActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("个人资料");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started through the activity arrive only here. They go on to the
        // fragment with the request code unchanged.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // With no fragment in the container, the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
