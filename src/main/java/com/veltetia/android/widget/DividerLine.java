/*
 * Reserves a gap after each RecyclerView item and paints it in the chosen colour: under the item
 * for HORIZONTAL, to its right for any other orientation value.
 */
package com.veltetia.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView lines of a given size and colour after each item: 0 horizontal lines under items,
 * 1 vertical lines right of them.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Thickness in pixels, 1 by default; offsets truncate it to an int while drawing uses the
     * float, so 1.5 reserves 1 pixel yet paints 1.5.
     */
    private float size = 1;

    public DividerLine(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            outRect.bottom += (int) size;
        } else {
            outRect.right += (int) size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == HORIZONTAL) {
                // The horizontal line reaches size past the item's right edge, covering the corner
                // that a vertical gap would leave.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
