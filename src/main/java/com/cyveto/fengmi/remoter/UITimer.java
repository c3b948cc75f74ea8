/*
 * Runs a countdown of a given number of seconds on the main looper by reposting one Runnable every
 * 1000 ms. Subclasses override the empty callbacks to react.
 */
package com.cyveto.fengmi.remoter;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down a number of seconds on the main thread: onStart, then onTick(elapsed, remaining)
 * each second, then onFinish; cancel() stops it and calls onCancel.
 */
public class UITimer {

    private final int seconds;
    private int count;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            // Example with seconds = 3: the first two runs bring count to 1 and 2 and call
            // onTick(1, 2) and onTick(2, 1). The third run calls onFinish instead, about three
            // seconds after start.
            if (count >= seconds) {
                running = false;
                onFinish();
            } else {
                onTick(count, seconds - count);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public UITimer(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        // Drops any pending tick first, so restarting a running timer starts it over instead of
        // running two countdowns.
        handler.removeCallbacks(tick);
        count = 0;
        running = true;
        onStart();
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        if (running) {
            handler.removeCallbacks(tick);
            running = false;
            onCancel();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void onStart() {
    }

    public void onTick(int count, int total) {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }
}
