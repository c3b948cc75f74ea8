/*
 * 我的订阅 screen: it inflates activity_subscribe, whose layout holds the content, and titles the bar.
 */
package com.cyveto.fengmi.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 我的订阅: the subscribed channels (SubscribeFragment, from the layout).
 */
public class SubscribeActivity extends BaseActivity {

    /**
     * Needs no extras, because nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the title bar lookup on the next line, which searches this layout.
        setContentView(R.layout.activity_subscribe);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("我的订阅");
    }
}
