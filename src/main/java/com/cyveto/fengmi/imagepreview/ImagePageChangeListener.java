/*
 * Keeps the preview activity's position field and its counter text in step with the selected page.
 */
package com.cyveto.fengmi.imagepreview;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "current/total" counter on the page shown.
 */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final BaseImagePreviewActivity activity;

    ImagePageChangeListener(BaseImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // Positions start at 0, so position 2 with count 5 shows "3/5".
        activity.textNum.setText(String.format("%d/%d", position + 1, activity.count));
    }
}
