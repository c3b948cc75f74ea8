/*
 * Extends the library TabsIndicator by restyling the tabs it builds and by moving the pager to a
 * given tab. The three style setters only store values, so they must be called before
 * setViewPager, which applies them after the base class creates the tabs.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's tab row (com.cyveto.lib's TabsIndicator), which can also be moved to a tab; the text
 * size, underline colour and the underline's space on each side apply to the tabs setViewPager makes.
 */
public class TabsIndicator extends com.cyveto.lib.widget.indicator.TabsIndicator {
    private ViewPager pager;
    private int textSize;
    private int indicatorColorRes;
    private int underLineSpace;

    public TabsIndicator(Context context) {
        super(context);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
        // Each tab must be a LinearLayout whose first child holds the TextView and whose second
        // child is the underline. A size or colour of 0 keeps the base style, but the margins are
        // always set.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            if (textSize > 0) {
                ((TextView) ((LinearLayout) tab.getChildAt(0)).getChildAt(0)).setTextSize(textSize);
            }
            if (indicatorColorRes != 0) {
                tab.getChildAt(1).setBackgroundResource(indicatorColorRes);
            }
            ((MarginLayoutParams) tab.getChildAt(1).getLayoutParams()).setMargins(underLineSpace, 0, underLineSpace, 0);
        }
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setIndicatorColorRes(int colorRes) {
        indicatorColorRes = colorRes;
    }

    public void setUnderLineSpace(int space) {
        underLineSpace = space;
    }

    /**
     * Call only after setViewPager, since this moves the stored pager.
     */
    public void setCheckedIndicatorPosition(int position) {
        pager.setCurrentItem(position);
    }
}
