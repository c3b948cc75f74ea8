/*
 * A header above a ViewPager of stored videos that shows the current video's name and a row of
 * radio-button dots. setViewPager must come first: it takes the pager's StoragePagerAdapter,
 * builds one dot per indicator count, shows the current page and installs a page listener. On each
 * page change that listener updates the name and dot, then forwards each callback to the optional
 * outside listener.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.StoragePagerAdapter;
import com.cyveto.fengmi.bean.VideoBean;

public class VideoStorageHeaderIndicator extends LinearLayout {

    private TextView titleView;

    private ViewPager viewPager;

    private RadioGroup indicatorGroup;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private StoragePagerAdapter pagerAdapter;

    public VideoStorageHeaderIndicator(Context context) {
        super(context);

        initView(context);
    }

    public VideoStorageHeaderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public VideoStorageHeaderIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.video_storage_header_indicator, this, true);
        titleView = (TextView) findViewById(R.id.text_name);
        indicatorGroup = (RadioGroup) findViewById(R.id.layout_indicator);
    }

    /**
     * Needs pagerAdapter from setViewPager. A null video leaves the title and dots as they were.
     * Otherwise the dot at the adapter's indicator index is checked through performClick, so that
     * index must be a valid child of the group.
     */
    public void setInformation(int position) {
        VideoBean info = (VideoBean) pagerAdapter.getVideo(position);
        if (info != null) {
            titleView.setText(info.name);
            indicatorGroup.getChildAt(pagerAdapter.getIndicatorIndex(position)).performClick();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            // The pager must already hold an adapter, and it must be a StoragePagerAdapter or the
            // cast fails. Passing null only stores the null and leaves the dots and the listener
            // unchanged.
            pagerAdapter = (StoragePagerAdapter) this.viewPager.getAdapter();
            buildIndicators(pagerAdapter.getIndicatorCount());
            setInformation(this.viewPager.getCurrentItem());
            // setOnPageChangeListener replaces any listener the pager had, so outside code should
            // register through this view's setOnPageChangeListener to keep receiving page events.
            this.viewPager.setOnPageChangeListener(new IndicatorPageListener());
        }
    }

    private void buildIndicators(int count) {
        // Clearing first stops dots from piling up when setViewPager is called again.
        clearIndicators();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int index = 0; index < count; index++) {
            View indicate = inflater.inflate(
                    R.layout.header_indicator_radiobutton, indicatorGroup, false);
            // Touch cannot toggle the dots; within this class they change only through
            // performClick in setInformation.
            indicate.setClickable(false);
            indicatorGroup.addView(indicate);
        }
    }

    private void clearIndicators() {
        if (indicatorGroup.getChildCount() > 0) {
            indicatorGroup.removeAllViews();
        }
    }

    private class IndicatorPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            setInformation(i);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(i);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(i);
            }
        }
    }
}
