/*
 * Hosts the follow list and the fans list of one user as two tabs in a ViewPager. onCreate reads
 * the uid extra and clears two notifications. It then finds the back button and the tab indicator
 * before setupPager builds the adapter, so uid and both views must be ready first. Both tab
 * fragments get the same Bundle holding the uid, and the index extra picks the tab shown first.
 */
package com.cyveto.fengmi.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.FragmentTabAdapter;
import com.cyveto.fengmi.adapter.FragmentTabAdapter.TabItem;
import com.cyveto.fengmi.fragment.FansFragment;
import com.cyveto.fengmi.fragment.FollowFragment;
import com.cyveto.fengmi.widget.TabsIndicator;

import org.util.debug.log.LogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注，我的粉丝共用的页面
 */
public class FocusAndFansActivity extends BaseCompatActivity implements View.OnClickListener {

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_INDEX = "index";
    private ViewPager viewPager;
    private TabsIndicator tabsIndicator;
    private FragmentTabAdapter pagerAdapter;
    private NotificationManager notificationManager;
    private String uid;

    /**
     * index 0 opens the follow tab and 1 the fans tab, matching the order in which setupPager adds
     * the items.
     */
    public static void start(Context context, String uid, int index) {
        Intent intent = new Intent(context, FocusAndFansActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra(EXTRA_UID);
        LogConfig.debug("mUID:"+uid);
        setContentView(R.layout.activity_focus_fans);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 清除通知栏通知
        notificationManager.cancel(1);
        // Cancels notifications posted with id 1 and with the app_name resource value as id;
        // cancel does nothing for an id that has no notification.
        notificationManager.cancel(R.string.app_name);
        initViews();
        initPager();
    }

    private void initViews() {
        View backButton = findViewById(R.id.Back);
        backButton.setOnClickListener(this);
        tabsIndicator = (TabsIndicator) findViewById(R.id.tabs);
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.ViewPager);
        setupPager(getSupportFragmentManager(), this);
    }

    /**
     * Setup ViewPager
     *
     */
    public void setupPager(FragmentManager fragmentManager, Context context) {
        Intent intent = getIntent();
        // Falls back to the first tab when there is no intent or no index extra.
        int index = 0;
        if (intent != null) {
            index = intent.getIntExtra(EXTRA_INDEX, 0);
        }
        // 两个页面使用同一参数
        Bundle bundle = new Bundle();
        // uid is null when the extra was missing and is passed on as it is.
        bundle.putString(EXTRA_UID, uid);
        List<TabItem> items = new ArrayList<>();
        Class<FollowFragment> followClass = FollowFragment.class;
        String[] titles = {"关注", "粉丝"};
        items.add(new TabItem(followClass, titles[0], bundle));
        items.add(new TabItem(FansFragment.class, titles[1], bundle));
        pagerAdapter = new FragmentTabAdapter(fragmentManager, context, items);
        viewPager.setAdapter(pagerAdapter);
        tabsIndicator.setViewPager(viewPager);
        tabsIndicator.setCheckedIndicatorPosition(index);
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click closes the page.
        finish();
    }

}
