/*
 * A TextView that stores a total time and a tick interval through its setters. start() builds and
 * starts a new CountDownTimer from those two stored values. Both fields stay 0 until they are set,
 * and each start() call creates a separate timer.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字
 */
public class CountdownView extends TextView {
    private long countDownInterval;
    private long millisInFuture;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * 设置总共的毫秒数
     *
     * @param millis
     */
    public void setMillisInFuture(int millis) {
        // The int argument is widened to long, which is the type CountDownTimer takes.
        this.millisInFuture = millis;
    }

    public void setCountDownInterval(int interval) {
        this.countDownInterval = interval;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {

    }

    /**
     * A new timer is built from the stored values, so both setters must be called before start; the
     * timer is started here.
     */
    public void start() {
        // The timer is not kept in a field, so nothing in this view can cancel it later.
        new CountdownTimer(millisInFuture,countDownInterval).start();
    }

    class CountdownTimer extends CountDownTimer{

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

        }
    }
}
