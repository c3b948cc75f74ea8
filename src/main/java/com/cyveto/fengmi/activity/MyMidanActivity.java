/*
 * Shows the 我的片单 screen, with a fixed title and a back handler built from this activity. start
 * adds FLAG_ACTIVITY_CLEAR_TOP, so if an instance already exists in the task, the activities above
 * it are closed.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.widget.TitleBar;

public class MyMidanActivity extends BaseCompatActivity{
    public static void start(Activity activity){
        Intent intent = new Intent(activity , MyMidanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_my_midan);
        initViews();
    }

    private void initViews() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("我的片单");
        mTitleBar.setItemClickListener(R.id.Back, new MyMidanBackListener(this));
    }
}
