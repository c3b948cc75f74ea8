/*
 * Keeps a PointIndicator in step with a ViewPager. On each page selection it checks the child at
 * that index by its id, and pages past the last point leave the check unchanged.
 */
package com.cyveto.fengmi.widget;

import android.support.v4.view.ViewPager;

/**
 * Checks the point of the page the pager settles on.
 */
class PointPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PointIndicator indicator;

    PointPageChangeListener(PointIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < indicator.getChildCount()) {
            indicator.check(indicator.getChildAt(position).getId());
        }
    }
}
