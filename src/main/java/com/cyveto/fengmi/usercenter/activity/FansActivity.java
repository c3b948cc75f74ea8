/*
 * Titled screen whose layout holds the fans list.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * My fans (FansFragment).
 */
public class FansActivity extends BaseActivity {

    /**
     * Plain start with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so the title bar can be found.
        setContentView(R.layout.activity_fans);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("粉丝");
    }
}
