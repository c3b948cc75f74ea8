/*
 * Screen for adding subscriptions: start launches it, and onCreate inflates a layout that holds
 * the fragment, sets the title bar, then picks up that fragment by id. The fragment comes from the
 * layout, not from a transaction in this code.
 */
package com.cyveto.fengmi.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.fragment.SubscribePlusFragment;
import com.cyveto.fengmi.widget.TitleBar;

public class SubscribePlusActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscribePlusActivity.class));
    }

    SubscribePlusFragment subscribeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before both init calls, since they look up views and the fragment that this
        // layout creates.
        setContentView(R.layout.activity_subscribe_plus);
        initTitleBar();
        initFragment();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("添加订阅");
    }

    private void initFragment() {
        // The cast fails if the view with this id holds a different fragment type.
        subscribeFragment = (SubscribePlusFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_add_subscribe);
    }

}
