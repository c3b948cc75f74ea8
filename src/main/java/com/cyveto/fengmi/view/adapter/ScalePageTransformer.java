package com.cyveto.fengmi.view.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one (to 85% one page away).
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Scale falls linearly from 1 at the centre to 0.85 one page away and stays there beyond
        // it; e.g. position 0.5 gives 1 - 0.15 × 0.5 = 0.925.
        float scale = 1 - (1 - MIN_SCALE) * Math.min(1, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
