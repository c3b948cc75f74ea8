package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's tab row (com.cyveto.lib's TabsIndicator), which can also be moved to a tab.
 */
public class TabsIndicator extends com.cyveto.lib.widget.indicator.TabsIndicator {
    private ViewPager pager;

    public TabsIndicator(Context context) {
        super(context);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    public void setCheckedIndicatorPosition(int position) {
        pager.setCurrentItem(position);
    }
}
