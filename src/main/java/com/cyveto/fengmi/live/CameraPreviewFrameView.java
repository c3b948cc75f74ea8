/*
 * A GL preview surface that hands every touch to its listener first. It feeds the touch to a pinch
 * detector only when the listener declines it, and each scale step reports its factor as a zoom.
 */
package com.cyveto.fengmi.live;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Camera preview surface of the streaming manager; touches and pinch zoom go to its listener.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onTouch(MotionEvent event);

        boolean onZoomChanged(float factor);
    }

    private Listener listener;
    private ScaleGestureDetector scaleDetector;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener != null && listener.onZoomChanged(detector.getScaleFactor());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, no event reaches the detector, so pinch zoom works only once
        // setListener has been called.
        if (listener != null && !listener.onTouch(event)) {
            scaleDetector.onTouchEvent(event);
        }
        // Always true, so the surface keeps receiving the rest of each gesture.
        return true;
    }
}
