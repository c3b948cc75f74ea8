/*
 * Shows a circle's videos as tabs: a RadioGroupIndicator drives a NonSwipeableViewPager whose
 * pages come from CircleVideoPagerAdapter. start passes the CircleBean as a Gson JSON string
 * together with the tab to open, and onCreate parses it back, sets the title from its name and
 * selects that tab.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.util.CommonUtils;
import com.cyveto.fengmi.widget.NonSwipeableViewPager;
import com.cyveto.fengmi.widget.RadioGroupIndicator;
import com.cyveto.fengmi.widget.TitleBar;
import com.google.gson.Gson;

/**
 * 圈子视频列表页面
 * 
 */
public class CircleVideoListActivity extends BaseCompatActivity implements View.OnClickListener {

    public static final String EXTRA_DATA = "data";
    private static final String EXTRA_INDEX = "index";

    /**
     * Unlike the Parcelable extra in CircleDetailActivity, the bean goes in as a JSON string. The
     * copy the screen gets holds only the fields Gson writes out.
     */
    public static void start(Context context, CircleBean circleBean, int index) {
        Intent it = new Intent(context, CircleVideoListActivity.class);
        Gson gson = new Gson();
        String data = gson.toJson(circleBean);
        it.putExtra(EXTRA_DATA, data);
        it.putExtra(EXTRA_INDEX, index);
        context.startActivity(it);
    }

    CircleBean circleBean;
    private int initialIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_video_tabs);
        // Defaults to tab 0 when no index was passed.
        initialIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        String json = getIntent().getStringExtra(EXTRA_DATA);
        // With no JSON the bean stays null, and the next line's read of name then throws. So this
        // screen has to be opened through start.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            circleBean = gson.fromJson(json, CircleBean.class);
        }
        initTitleBar(circleBean.name);
        initTabs();
    }

    private void initTitleBar(String name) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setTitle(name);
    }

    private void initTabs() {
        RadioGroupIndicator indicator = (RadioGroupIndicator) findViewById(R.id.Indicator);
        // The underline spacing is given as 30 dp and converted to pixels for this screen's
        // density.
        indicator.setUnderLineSpace(CommonUtils.dipToPx(this, 30));
        ColorStateList colors = getResources().getColorStateList(R.color.color_clickable_darkgray_red);
        indicator.setTextColor(colors);

        NonSwipeableViewPager pager = (NonSwipeableViewPager) findViewById(R.id.ViewPager);
        pager.setBlockSwipe(false);
        pager.setAdapter(pagerAdapter);

        indicator.setViewPager(pager);
        // Selects the starting tab only after the pager is attached, so the indicator can move the
        // pager to it.
        indicator.setCheckedIndicatorPosition(initialIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity instance and its fragment manager, and attached to the pager in
     * initTabs.
     */
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new CircleVideoPagerAdapter(this, getSupportFragmentManager());

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
