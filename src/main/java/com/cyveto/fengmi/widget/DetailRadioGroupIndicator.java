/*
 * A RadioGroupIndicator subclass that only passes both constructors through, so the detail pages'
 * tab row can be declared in layouts.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the detail pages.
 */
public class DetailRadioGroupIndicator extends RadioGroupIndicator {

    public DetailRadioGroupIndicator(Context context) {
        super(context);
    }

    public DetailRadioGroupIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
