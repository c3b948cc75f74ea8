package com.cyveto.lib.bftvsdk.anim;

import android.content.Context;
import android.support.g.ap;
import android.support.g.d;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * 切换动画
 */
public class MyTransition extends ap {

    public MyTransition() {
        initTransition();
    }

    public MyTransition(Context context, AttributeSet attrs) {
        initTransition();
    }

    private void initTransition() {
        // The single-letter calls are the transition base class's own setters, applied in this
        // order; the set runs 500 ms with a decelerating interpolator.
        c(1);
        a(500L);
        a(new d()).a(new DecelerateInterpolator());
    }
}
