/*
 * Defines a transition set that animates view bound changes with ChangeBounds over 500 ms with a
 * decelerating curve. Both constructors run the same setup, so creating it from XML or in code
 * gives the same animation.
 */
package com.cyveto.lib.bftvsdk.anim;

import android.content.Context;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * 切换动画
 */
public class MyTransition extends TransitionSet {

    public MyTransition() {
        initTransition();
    }

    public MyTransition(Context context, AttributeSet attrs) {
        initTransition();
    }

    private void initTransition() {
        setOrdering(ORDERING_SEQUENTIAL);
        setDuration(500L);
        // addTransition returns this set, so the interpolator is set on the whole set rather than
        // only on ChangeBounds.
        addTransition(new ChangeBounds()).setInterpolator(new DecelerateInterpolator());
    }
}
