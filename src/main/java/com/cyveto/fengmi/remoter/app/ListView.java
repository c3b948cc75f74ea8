/*
 * Makes a list view measure as tall as all of its rows rather than the height it is offered. Width
 * measuring is left unchanged.
 */
package com.cyveto.fengmi.remoter.app;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with AT_MOST Integer.MAX_VALUE >> 2. That value fits in the
        // 30 size bits of a measure spec, so the list can report the full height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
