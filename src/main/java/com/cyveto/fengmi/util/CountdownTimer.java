/*
 * Wraps Android's CountDownTimer so that it reports whole steps left, rounded up, and reports 0 at
 * the end.
 */
package com.cyveto.fengmi.util;

import android.os.CountDownTimer;

/**
 * Counts down from count, one step per interval, telling the listener each remaining count down
 * to 0.
 */
public class CountdownTimer {

    public interface OnCountdownListener {
        void onCountdown(int seconds);
    }

    private final CountDownTimer timer;

    public CountdownTimer(final int count, final long interval, final OnCountdownListener listener) {
        timer = new CountDownTimer(count * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ceiling division. With interval 1000, 2300 ms left gives (2300+999)/1000 = 3,
                // and 1 ms left still gives 1. Ticks therefore never report 0.
                listener.onCountdown((int) ((millisUntilFinished + interval - 1) / interval));
            }

            @Override
            public void onFinish() {
                // This is the only place 0 is reported.
                listener.onCountdown(0);
            }
        };
    }

    public void start() {
        timer.start();
    }
}
