package com.cyveto.fengmi.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The direction pad (up, down, left, right, submit); its keys report to the listeners set here.
 */
public class KeyboardView extends RelativeLayout {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemKeyTouchListener(View.OnTouchListener l) {
        // Only direct children present at call time get the listener. Keys added later, or nested
        // inside groups, get none.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnTouchListener(l);
        }
    }

    public void setOnItemKeyLongClickListener(View.OnLongClickListener l) {
        // Same rule as the touch listener: only direct children present at call time.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }
}
