/*
 * A LinearLayout that keeps a checked flag and adds the platform's checked state to its drawable
 * state, so selectors on it can show a checked look. setChecked, and toggle through it, refresh
 * the drawable state only when the flag really changes.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] checkedStateSet = { android.R.attr.state_checked };

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean checked = false;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }


    @Override
    public void toggle() {
        setChecked(!checked);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked can be merged in without overflowing
        // the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }
}
