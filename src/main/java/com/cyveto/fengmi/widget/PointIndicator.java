/*
 * A RadioGroup that shows one non-clickable point per page of a ViewPager. setup stores the point
 * drawable, then reads the pager's adapter count and inflates that many radio buttons. It checks
 * the first button and registers pageListener on the pager.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;

public class PointIndicator extends RadioGroup {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int pointDrawable;

    public PointIndicator(Context context) {
        super(context);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ViewPager viewPager, int resId) {
        // The drawable must be set first, because addPoints reads pointDrawable while it inflates
        // each point.
        setPointDrawable(resId);
        setViewPager(viewPager);
    }

    /**
     * The pager needs an adapter already set; a count of 0 leaves no child, so no point is
     * checked.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.pagerAdapter = this.viewPager.getAdapter();
            this.addPoints(pagerAdapter.getCount());
            if (getChildCount() > 0) {
                this.check(getChildAt(0).getId());
            }
            this.viewPager.addOnPageChangeListener(pageListener);
        }
    }

    public void setPointDrawable(int resId) {
        this.pointDrawable = resId;
    }

    private void addPoints(int count) {
        // Old points are removed first, so calling this again rebuilds the row instead of adding
        // to it.
        clearPoints();
        if (count <= 0) {
            return;
        } else {
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this.getContext()).inflate(R.layout.header_indicator_radiobutton, this, false);
                // Not clickable, so the checked point changes only through code, not by a tap.
                radioButton.setClickable(false);
                // A value of 0 leaves the drawable from the inflated layout unchanged.
                if (pointDrawable != 0) {
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(pointDrawable, 0, 0, 0);
                }
                addView(radioButton);
            }
        }
    }

    private void clearPoints() {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new PointPageChangeListener(this);
}
