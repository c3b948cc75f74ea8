/*
 * A ViewPager whose swiping can be switched off with setBlockSwipe.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeViewPager extends ViewPager {
    private boolean blockSwipe;

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isBlockSwipe() {
        return blockSwipe;
    }

    public void setBlockSwipe(boolean blockSwipe) {
        this.blockSwipe = blockSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false when blocked means the pager neither intercepts a touch from its
        // children nor handles one itself. Pages can then only change through code.
        return blockSwipe ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blockSwipe ? false : super.onTouchEvent(event);
    }
}
