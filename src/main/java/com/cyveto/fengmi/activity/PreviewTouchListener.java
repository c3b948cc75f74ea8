/*
 * Touch listener for ImagePreviewActivity that finishes the activity on a tap. The down position
 * and the zoom flag are stored on the activity between events of one gesture.
 */
package com.cyveto.fengmi.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on the previewed image closes it; a drag or a pinch zoom is left to the page.
 */
class PreviewTouchListener implements View.OnTouchListener {
    private final ImagePreviewActivity activity;

    PreviewTouchListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.downX = event.getX();
                activity.downY = event.getY();
                // The flag is reset for each gesture so an earlier pinch cannot block this tap.
                activity.isZooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger blocks the tap only when canZoom is true. With canZoom false, a
                // two-finger touch still closes the screen if the last finger lifts within slop of
                // the first down point.
                activity.isZooming = activity.canZoom;
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.isZooming && Math.abs(event.getX() - activity.downX) < slop
                        && Math.abs(event.getY() - activity.downY) < slop) {
                    activity.finish();
                    // Only the closing tap is consumed; every other event returns false so the
                    // view keeps scrolling and zooming.
                    return true;
                }
                break;
        }
        return false;
    }
}
