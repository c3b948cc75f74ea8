/*
 * Shows a static screen for when no device is found, with a back button that closes it.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;

public class NotFoundDeviceActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotFoundDeviceActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_found_device);
        findViewById(R.id.Back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the Back view is registered with this listener, so every click here closes the
        // screen.
        finish();
    }
}
