/*
 * Draws a filled bar one page wide and slides it with the pager's position and scroll offset, so
 * it moves between tabs as the pager scrolls. setViewPager registers this view as the pager's page
 * change listener. onPageScrolled and onPageSelected store the position and offset that onDraw
 * reads, then pass each callback on to the optional listener from setOnPageChangeListener. With
 * line on, the bar is shortened by space pixels on each side.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line under the selected page of a ViewPager, following the pager as it scrolls.
 * setLine(true) draws a line of the tab's width less the space on each side.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int position;
    private float offset;
    private int space;
    private boolean line;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4A4A);
    }

    public void setFades(boolean fades) {
    }

    public void setLine(boolean line) {
        this.line = line;
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a pager, an adapter or at least one page, which also keeps the
        // width division below from dividing by zero.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // Each page gets an equal share of the padded width. For example, a 300 px view with no
        // padding and 3 pages gives 100 px per tab, and position 1 with offset 0.5 puts left at
        // 150, halfway between the second and third tab.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
        float left = getPaddingLeft() + width * (position + offset);
        // The inset applies only while line is true, so setSpace changes nothing visible until
        // setLine(true) is called.
        int inset = line ? space : 0;
        canvas.drawRect(left + inset, getPaddingTop(), left + width - inset, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The offset is reset so the bar snaps onto the selected tab even if no final scroll
        // callback arrives.
        this.offset = 0;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
