package com.cyveto.fengmi.test;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;

/**
 * Keeps the tab row in step with the pager: the page shown checks the tab at its position.
 */
class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final ActionBarTabsPagerAcvitity activity;

    PagerPageListener(ActionBarTabsPagerAcvitity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Looked up on every page change, so the activity's layout must contain R.id.tabs.
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs);
        // Pages past the tab count leave the checked tab as it is. Every child must be a
        // RadioButton.
        if (position < tabs.getChildCount()) {
            ((RadioButton) tabs.getChildAt(position)).setChecked(true);
        }
    }
}
