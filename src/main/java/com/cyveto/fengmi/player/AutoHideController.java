/*
 * Shows and hides one view through a Handler queue, so each visibility change runs on the thread
 * that built the controller. A show message makes the view VISIBLE and queues a hide after
 * timeoutMillis, and a hide message sets it GONE at once. scheduleVisibility clears any queued
 * message first, so repeated shows restart the timer: with 2000 ms, shows at 0 and 1500 ms hide
 * the view at 3500 ms.
 */
package com.cyveto.fengmi.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AutoHideController {
    private VisibilityHandler handler;
    private static final int MSG_SHOW = 20001;
    private static final int MSG_HIDE = 20002;
    private static final int DEFAULT_TIMEOUT = 5000;

    private View view;
    private int timeoutMillis;

    /**
     * Both branches cancel first, so only the latest show or hide decides where the view ends up.
     */
    private class VisibilityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW:
                    cancelHide();
                    setViewVisible(true);
                    handler.sendEmptyMessageDelayed(MSG_HIDE, timeoutMillis);
                    break;

                case MSG_HIDE:
                    cancelHide();
                    setViewVisible(false);
                    break;
            }
        }
    }

    public AutoHideController(View v) {
        this(v, DEFAULT_TIMEOUT);
    }

    public AutoHideController(View v, int millis) {
        view = v;
        timeoutMillis = millis;
        // Handler's no-argument constructor binds to the current thread's Looper, so the
        // controller must be built on a thread that has one, such as the UI thread.
        handler = new VisibilityHandler();
    }


    private void setViewVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void cancelHide() {
        handler.removeMessages(MSG_SHOW);
        handler.removeMessages(MSG_HIDE);
    }

    public void scheduleVisibility(boolean show) {
        if (handler != null) {
            cancelHide();
            handler.sendEmptyMessage(show ? MSG_SHOW : MSG_HIDE);
        }
    }
}
