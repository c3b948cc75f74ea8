/*
 * Shows an image that accepts touches only inside a circle centred on the view. The radius is half
 * the shorter side by default, or half the longer side when short mode is off.
 */
package com.cyveto.fengmi.remoter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RoundTouchImageView extends ImageView {
    boolean isShortMode = true;


    public RoundTouchImageView(Context context) {
        super(context);
    }

    public RoundTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShortMode(boolean shortMode) {
        this.isShortMode = shortMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            int w = getWidth();
            int h = getHeight();
            // Example: w=200, h=100 gives r=50 in short mode and r=100 otherwise.
            int r = isShortMode ? (Math.min(w, h) / 2) : (Math.max(w, h) / 2);

            int cx = w / 2;
            int cy = h / 2;
            float dx = Math.abs(cx - x);
            float dy = Math.abs(cy - y);
            // Positive means outside the circle. With w=200 and h=100, a touch at (190,50) gives
            // dx=90 and dy=0, so the distance is 90-50=40 in short mode (rejected) but 90-100=-10
            // in long mode (accepted).
            int distance = (int) Math.sqrt(dx * dx + dy * dy) - r;


            // 触点在圆形区域之外，不处理
            if (distance > 0) {
                // Refusing ACTION_DOWN means the view gets none of the rest of that gesture, so
                // moves and the up event are never delivered here.
                return false;

            }
        }
        return super.dispatchTouchEvent(event);
    }
}
