/*
 * A LinearLayout that tracks the largest bottom edge it has been laid out with. A smaller bottom
 * reports onResize(true), and a return to the largest value reports onResize(false).
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局底边变小时通知键盘显示，恢复时通知键盘隐藏
 */
public class ResizeLayout extends LinearLayout {

    private boolean initialized = false;

    private boolean keyboardShown = false;

    private int maxHeight;

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }
    private OnResizeListener resizeListener;

    public interface OnResizeListener {
        void onResize(boolean show);
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!initialized) {
            initialized = true;
            // The first layout only records the bottom edge, so it cannot report a change.
            maxHeight = b;
        } else {
            // The maximum only grows. For example, bottoms of 1800, then 1100, then 1800 keep
            // maxHeight at 1800.
            maxHeight = maxHeight < b ? b : maxHeight;
        }
        // With max 1800 and bottom 1100 this fires. It fires again on every layout pass while the
        // bottom stays below the max.
        if (initialized && maxHeight > b) {
            keyboardShown = true;
            if (resizeListener != null) {
                resizeListener.onResize(true);
            }
        }
        // This needs keyboardShown, so reaching the max again reports false once and not on every
        // normal layout.
        if (initialized && keyboardShown && maxHeight == b) {
            keyboardShown = false;
            if (resizeListener != null) {
                resizeListener.onResize(false);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

}
