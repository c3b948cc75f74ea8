/*
 * Builds one equally weighted tab per ViewPager page and keeps the underline and selected state on
 * the pager's current page. Each tab is a vertical column: a row holding the title and a hidden
 * red badge, above a 4 px underline. Clicking a tab moves the pager, and the page change listener
 * then calls select. setLineWidth must be called before setViewPager, because the width is read
 * while tabs are built. setCountMode must come before setCount, which is the only place badges are
 * shown or hidden.
 */
package com.cyveto.lib.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：每页一个标题、一个计数角标(计数模式)和选中下划线
 */
public class TabsIndicator extends LinearLayout {

    private boolean countMode;
    /**
     * Width of every underline; MATCH_PARENT spans the whole tab.
     */
    private int lineWidth = LayoutParams.MATCH_PARENT;
    private ViewPager viewPager;

    public TabsIndicator(Context context) {
        this(context, null);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCountMode(boolean countMode) {
        this.countMode = countMode;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setViewPager(final ViewPager pager) {
        this.viewPager = pager;
        // Old tabs are removed so a second call rebuilds the tabs from the adapter.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout row = new LinearLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setVisibility(GONE);
            row.addView(title);
            row.addView(badge);
            View line = new View(getContext());
            line.setBackgroundColor(Color.rgb(0x1e, 0x90, 0xff));
            tab.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.addView(line, new LayoutParams(lineWidth, 4));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, whatever the title lengths.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page right away, since no selection callback arrives for the
        // page already showing.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            // Child 1 of each tab is the underline. INVISIBLE rather than GONE keeps its 4 px, so
            // tab heights stay equal as the selection moves.
            tab.getChildAt(1).setVisibility(i == position ? VISIBLE : INVISIBLE);
            tab.setSelected(i == position);
        }
    }

    /** 标签的角标文字，空文字隐藏角标 */
    public void setCount(int index, String count) {
        // An index past the last tab is ignored, for example when counts arrive before
        // setViewPager has built the tabs.
        if (index >= getChildCount()) {
            return;
        }
        // The path runs from the tab to its child 0 (the title row) and then to that row's child 1
        // (the badge), matching the order the views are added in setViewPager.
        TextView badge = (TextView) ((LinearLayout) ((LinearLayout) getChildAt(index)).getChildAt(0)).getChildAt(1);
        badge.setText(count);
        badge.setVisibility(countMode && count != null && count.length() > 0 ? VISIBLE : GONE);
    }

    public void setCount(int index, int count) {
        // Zero or negative counts become empty text, which hides the badge; 5 shows as "5" when
        // count mode is on.
        setCount(index, count > 0 ? String.valueOf(count) : "");
    }
}
