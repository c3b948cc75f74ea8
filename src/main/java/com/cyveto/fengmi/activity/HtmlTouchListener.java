/*
 * Touch listener on HtmlPreviewActivity's web view that detects a one-finger tap. The state for
 * one gesture (downX, downY, touchEnabled, touchHandled) is kept on the activity across events.
 */
package com.cyveto.fengmi.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on the previewed image closes it; a drag or a pinch is left to the page.
 */
class HtmlTouchListener implements View.OnTouchListener {
    private final HtmlPreviewActivity activity;

    HtmlTouchListener(HtmlPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Slop is the system's movement threshold in pixels for this display.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.downX = event.getX();
                activity.downY = event.getY();
                // Both flags are reset for each new gesture, so an earlier gesture's result never
                // carries over.
                activity.touchEnabled = true;
                activity.touchHandled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so this gesture can no longer close the screen.
                activity.touchEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a slop of 16, a move of 10px across and 5px down is still a
                // tap; a move of 20px across is not.
                if (activity.touchEnabled && Math.abs(event.getX() - activity.downX) < slop
                        && Math.abs(event.getY() - activity.downY) < slop) {
                    activity.touchHandled = true;
                    activity.finish();
                }
                break;
        }
        // This is true only after a tap has closed the screen; otherwise the web view also handles
        // the event.
        return activity.touchHandled;
    }
}
