/*
 * A ViewPager whose touch paging can be switched off. While blockSwipe is true it neither
 * intercepts nor consumes touches, so drags cannot change pages and events go to the children or
 * back to the parent, while setCurrentItem still changes pages from code.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {

    // Constructors..

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Variables..

    private boolean blockSwipe;

    // Public functions..

    public boolean isBlockSwipe() {
        return this.blockSwipe;
    }

    /**
     * Takes effect from the next touch event; false, the default, restores normal swiping.
     */
    public void setBlockSwipe(boolean blockSwipe) {
        this.blockSwipe = blockSwipe;
    }

    // Overrides..
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return blockSwipe ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return blockSwipe ? false : super.onTouchEvent(ev);
    }
}
