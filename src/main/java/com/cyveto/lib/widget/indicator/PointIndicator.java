/*
 * Draws a centred row of equal points, one per page of an attached ViewPager or, without a pager,
 * as many as setCount gave. setViewPager loads the point drawable, takes the pager's current item
 * and listens for page selection to move the selected point. setChecked moves the selected point
 * by hand. onMeasure and onDraw size the row the same way: count points of pointSize with
 * pointMargin between them. Each point is drawn with its drawable in the selected or empty state,
 * plus a white circle outline when the stroke width is above zero.
 */
package com.cyveto.lib.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One point per pager page in a row; the point of the current page is drawn in the drawable's
 * selected state, the others in its normal state, each with an outline of the stroke width.
 */
public class PointIndicator extends View {

    /**
     * State set given to the drawable for the current point. The other points get EMPTY_STATE_SET,
     * so a state-list drawable shows its selected and default items.
     */
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    private ViewPager viewPager;
    private Drawable pointDrawable;
    private int pointSize;
    private int pointMargin;
    private int current;
    private int count;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointIndicator(Context context) {
        super(context);
        init();
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // A width of 0 means no outline, because onDraw draws the circle only for a stroke width
        // above zero.
        strokePaint.setStrokeWidth(0);
        // Size and margin both default to 8 dp, for example 24 px each on a density of 3.
        pointSize = pointMargin = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public PointIndicator setPointSizeAndMargin(int size, int margin) {
        this.pointSize = size;
        this.pointMargin = margin;
        requestLayout();
        return this;
    }

    public PointIndicator setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public void setViewPager(ViewPager viewPager, int pointRes) {
        this.viewPager = viewPager;
        this.pointDrawable = ContextCompat.getDrawable(getContext(), pointRes);
        // Starting from the pager's current item keeps the selected point right before any page
        // change is reported.
        this.current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // The point count may have changed with the pager, so the width is measured again.
        requestLayout();
        invalidate();
    }

    /** Without a pager: the number of points, the first one checked, in the default point drawable. */
    public void setCount(int count) {
        this.count = count;
        setChecked(0);
        requestLayout();
    }

    public void setChecked(int position) {
        // The default point drawable is loaded only when none is set yet, so a drawable passed to
        // setViewPager is kept.
        if (pointDrawable == null) pointDrawable = ContextCompat.getDrawable(getContext(), com.cyveto.fengmi.R.drawable.guide_indicator_point);
        current = position;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, com.cyveto.fengmi.R.drawable.guide_indicator_point);
    }

    private int getCount() {
        // A pager with an adapter decides the count; the number from setCount is used only when
        // there is none.
        return viewPager == null || viewPager.getAdapter() == null ? count : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For example, 3 points of 8 px with 8 px margins give 3*8 + 2*8 = 40 px plus horizontal
        // padding. Math.max keeps zero points from subtracting a margin.
        int width = count * pointSize + Math.max(0, count - 1) * pointMargin + getPaddingLeft() + getPaddingRight();
        int height = pointSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int width = count * pointSize + Math.max(0, count - 1) * pointMargin;
        // The row is centred in the full view width and height; padding changes only the measured
        // size, not where the points sit.
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - pointSize) / 2;
        for (int i = 0; i < count; i++) {
            int x = left + i * (pointSize + pointMargin);
            if (pointDrawable != null) {
                pointDrawable.setState(i == current ? STATE_SELECTED : EMPTY_STATE_SET);
                pointDrawable.setBounds(x, top, x + pointSize, top + pointSize);
                pointDrawable.draw(canvas);
            }
            if (strokePaint.getStrokeWidth() > 0) {
                // The stroke is centred on the circle's edge, so shrinking the radius by half the
                // stroke keeps the outline inside the point's box. For example, size 8 with stroke
                // 2 gives radius 3, and the outline reaches 4.
                float radius = (pointSize - strokePaint.getStrokeWidth()) / 2f;
                canvas.drawCircle(x + pointSize / 2f, top + pointSize / 2f, radius, strokePaint);
            }
        }
    }
}
