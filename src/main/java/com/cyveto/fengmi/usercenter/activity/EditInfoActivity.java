/*
 * Starts itself for a result with the label, text, length limit and required flag as extras. Its
 * submit button calls the hosted EditInfoFragment's submit.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.fragment.EditInfoFragment;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * Edits one profile text (EditInfoFragment); the edited text comes back to the caller under "content".
 */
public class EditInfoActivity extends BaseActivity {

    /**
     * requestCode is both the startActivityForResult code and an extra, so the screen can read it.
     * The other four values are passed as extras and not checked here.
     */
    public static void start(Activity activity, String label, String content, int maxLength, boolean notNull, int requestCode) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        intent.putExtra("label", label);
        intent.putExtra("content", content);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("notNull", notNull);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The title is the label extra; without one, the title is null.
        titleBar.setTitle(getIntent().getStringExtra("label"));
        titleBar.setButtonText(R.id.Next, "提交");
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content)).submit();
            }
        });
    }
}
