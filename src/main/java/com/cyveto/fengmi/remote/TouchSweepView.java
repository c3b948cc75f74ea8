/*
 * Reads a single-finger gesture over an image and reports it once, on release, as one key code
 * with status 1 to a SweepListener. DOWN stores the start point, and each MOVE decides whether the
 * finger is still within 10 px of it. UP then turns a tap into code 100 and a longer stroke into
 * one of four direction codes.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchSweepView extends ImageView {

    private float downX;
    private float downY;
    /**
     * True while the gesture stays within 10 px of its start: set on DOWN, updated by each MOVE.
     */
    private boolean swept;

    public interface SweepListener {
        void onSweep(int keyCode, int status);
    }

    private SweepListener sweepListener;

    public TouchSweepView(Context context) {
        super(context);
    }

    public TouchSweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchSweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swept = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap means the last MOVE was within 10 px on both axes, or no MOVE came at all.
                if (swept) {
                    fireSweep(100, 1);
                } else {
                    float upX = event.getX();
                    float upY = event.getY();
                    // The larger displacement picks the axis, and a tie goes to vertical; e.g.
                    // down at (100,100) and up at (160,120) gives 60 against 20, so 104. Screen y
                    // grows downward, so upY greater than downY is a downward stroke and gives
                    // 103.
                    if (Math.abs(upX - downX) > Math.abs(upY - downY)) {
                        if (upX > downX) {
                            fireSweep(104, 1);
                        } else {
                            fireSweep(102, 1);
                        }
                    } else {
                        if (upY > downY) {
                            fireSweep(103, 1);
                        } else {
                            fireSweep(101, 1);
                        }
                    }
                }
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if (Math.abs(downX - moveX) > 10 || Math.abs(downY - moveY) > 10) {
                    swept = false;
                } else {
                    swept = true;
                }
                break;
        }
        // Returning true for DOWN is what keeps the later MOVE and UP events coming to this view.
        return true;
    }

    public void setOnSweepEventListener(SweepListener listener) {
        this.sweepListener = listener;
    }

    /**
     * With no listener set, the sweep is dropped.
     */
    private void fireSweep(int keyCode, int status) {
        if (sweepListener != null) {
            sweepListener.onSweep(keyCode, status);
        }
    }

}
