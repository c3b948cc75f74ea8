package com.cyveto.fengmi.activity;

import android.support.v4.view.ViewPager;

/**
 * The intro's page listener: the page reached is the one shown (pageCount counts the pages seen).
 */
class SplashPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SplashActivity activity;

    SplashPageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Going back never lowers pageCount; reaching position 2 makes it at least 3.
        activity.pageCount = Math.max(activity.pageCount, position + 1);
    }
}
