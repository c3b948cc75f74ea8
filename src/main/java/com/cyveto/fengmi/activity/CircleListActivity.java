/*
 * Hosts the "我的圈子" (my circles) screen: a title bar with Back and a "创建" (create) button over a
 * content area that MyCircleListFragment fills. Back finishes the activity, and create opens
 * CircleCreateEditActivity through launchCreate.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.MyCircleListFragment;
import com.cyveto.fengmi.widget.TitleBar;

public class CircleListActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Puts the given fid into the intent under "fid".
     */
    public static void start(Context context, String fid) {
        Intent it = new Intent(context, CircleListActivity.class);
        it.putExtra("fid", fid);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_list);
        initTitleBar();
        initFragment();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setButtonText(R.id.Next, "创建").setOnClickListener(this);
        titleBar.setTitle("我的圈子");
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MyCircleListFragment frag = new MyCircleListFragment();
        // replace rather than add, so when onCreate runs again over a restored fragment in
        // R.id.content that fragment is swapped for a fresh one, not stacked under it.
        transaction.replace(R.id.content, frag);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                CircleCreateEditActivity.launchCreate(this);
                break;
        }
    }
}
