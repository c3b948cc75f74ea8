package com.cyveto.fengmi.util;

import android.os.CountDownTimer;

/**
 * Ticks count times, one per interval, telling the ticker the time and the ticks left, then
 * finishes.
 */
public class TickTimer {

    public interface Ticker {
        void onTick(long millisInFuture, long tick);

        void onFinish();
    }

    private final CountDownTimer timer;

    public TickTimer(int count, final long interval, final Ticker ticker) {
        // A count of 0 gives a zero-length timer, which finishes with no ticks.
        timer = new CountDownTimer(count * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick count is rounded up, so 4500 ms left at 1000 ms steps reports 5.
                ticker.onTick(millisUntilFinished, (millisUntilFinished + interval - 1) / interval);
            }

            @Override
            public void onFinish() {
                ticker.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }
}
