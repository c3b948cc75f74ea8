/*
 * A TextView that animates toward a number. setValue records the target, resets the step counter,
 * sets a first value of one times-th of the target, and posts message 0 to its handler after one
 * frame delay. The string form converts its text with NumberUtils.toInt first.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyveto.fengmi.library.utils.NumberUtils;

import java.math.BigDecimal;

public class MagicTextView extends TextView {
    int targetValue;
    int currentValue;
    int stepIndex;

    private int times = 20;
    private long duration = 800L;
    /**
     * Computed once at construction: 800 / 20 = 40 ms. Calling setTimes or setDuration later does
     * not recompute it.
     */
    long frameDelay = duration / times;

    Handler handler = new MagicTextHandler(this);

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(String value) {
        setValue(NumberUtils.toInt(value));
    }

    public void setValue(int newValue) {
        stepIndex = 0;
        targetValue = newValue;
        // Integer division gives the first step. For example, setValue(1000) with times 20 sets
        // currentValue to 50, and setValue(15) sets it to 0.
        currentValue = targetValue / times;
        currentValue = new BigDecimal(currentValue).setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
        // Each call posts another message without removing earlier ones, so a quick second
        // setValue leaves both queued.
        handler.sendEmptyMessageDelayed(0, frameDelay);
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
