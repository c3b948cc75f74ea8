/*
 * Shows a four-page introductory pager with a dot indicator and can move on to the main screen
 * through startMain. onCreate clears the launch flag in AppPreferences, reads the launch type and
 * builds the pages. Only the last page is given the click listener. The activity is registered
 * with the default EventBus from onCreate until onDestroy.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.SplashModel;
import com.cyveto.fengmi.event.common.AppEvent;
import com.cyveto.fengmi.widget.PointIndicator;
import com.cyveto.fengmi.widget.SplashItemLayout;
import com.cyveto.fengmi.adapter.ViewListPagerAdapter;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private ViewPager viewPager;
    private PointIndicator pointIndicator;

    int pageCount;

    private int launchType;

    private ViewPager.OnPageChangeListener pageListener = new SplashPageChangeListener(this);

    private SplashItemLayout.ClickListener clickListener = new SplashClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        EventBus.getDefault().register(this);
        // The flag is cleared as soon as this screen is created, before any page is viewed.
        AppPreferences.getInstance().setLaunchFlag(getApplicationContext(), false);
        // Defaults to 1 when the extra is missing.
        launchType = getIntent().getIntExtra("launch_type", 1);
        initViews();
        initPages();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_splash);
        pointIndicator = (PointIndicator) findViewById(R.id.point_indicator);
    }

    private void initPages() {
        List<SplashModel> data = new ArrayList<>();
        SplashModel page1 = new SplashModel();
        page1.mSplashImage = R.drawable.splash_image1;
        page1.isLastPage = false;
        data.add(page1);

        SplashModel page2 = new SplashModel();
        page2.mSplashImage = R.drawable.splash_image2;
        page2.isLastPage = false;
        data.add(page2);

        SplashModel page3 = new SplashModel();
        page3.mSplashImage = R.drawable.splash_image3;
        page3.isLastPage = false;
        data.add(page3);

        SplashModel page4 = new SplashModel();
        page4.mSplashImage = R.drawable.splash_image4;
        page4.isLastPage = true;
        // Only this page is marked as last and given the click listener.
        page4.clickListener = clickListener;
        data.add(page4);

        List<View> pages = new ArrayList<>();
        // The loop bound matches the four models added above; a new page needs its model added to
        // data as well.
        for (int i = 0; i < 4; i++) {
            SplashItemLayout layout = new SplashItemLayout(SplashActivity.this);
            layout.bindModel(data.get(i));
            pages.add(layout);
        }

        setupPager(pages);
    }

    public void setupPager(List<View> data) {
        ViewListPagerAdapter<View> adapter = new ViewListPagerAdapter<View>(this, data);
        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set, so the pager already has its pages.
        pointIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
    }

    final void startMain() {
        MainActivity.start((Context) this);
        // Finishing removes the splash from the back stack once the main screen is started.
        finish();
    }

    /**
     * Empty handler. EventBus 2 refuses to register a subscriber with no onEvent method, so this
     * keeps the register call in onCreate from failing.
     */
    public void onEvent(AppEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, int launchType) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("launch_type", launchType);
        context.startActivity(intent);
    }

}
