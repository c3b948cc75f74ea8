package com.cyveto.fengmi.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The older line's title bar: a centred title; items inside it (such as Back) are made clickable by id.
 */
public class TitleBar extends FrameLayout {

    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void addClickableItem(int id, OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
