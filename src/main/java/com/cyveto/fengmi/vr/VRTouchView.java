/*
 * Splits raw touches on a layout into taps and drags, and forwards them through its own stored
 * click and touch listeners instead of View's built-in handling. DOWN records the start point,
 * marks the gesture as a tap, and always forwards the event. Each MOVE compares against that start
 * point. On UP, a gesture still marked as a tap fires the click listener; otherwise the UP is
 * forwarded. toTouch separately turns an event into a Touch holding the action, the pointer count
 * and the first two pointers.
 */
package com.cyveto.fengmi.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veltetia.airplay.model.Touch;

public class VRTouchView extends LinearLayout {
    public VRTouchView(Context context) {
        super(context);
    }

    public VRTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;

    private float downX, downY;
    private boolean tapped; // 是否为点击操作

    /**
     * For a tap, the touch listener gets DOWN but never the matching UP. Example: DOWN at
     * (100,100), then a MOVE to (115,130) gives dY = 30 > 20, so it becomes a drag. Other actions
     * such as CANCEL or secondary-pointer events match no case. They are not forwarded, but they
     * are still consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapped = true;

                dispatchTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // The tapped state is set on DOWN and cleared by a MOVE past 20 px.
                if (tapped) {
                    if (null != clickListener) clickListener.onClick(this);
                } else {
                    dispatchTouch(event);
                }

                // Resetting the start point means a MOVE without a new DOWN is measured from
                // (0,0).
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                float dX = Math.abs(downX - x);
                float dY = Math.abs(downY - y);

                // Moving more than 20 px on either axis from the down point turns the gesture into
                // a drag; once a drag, every later move dispatches until UP.
                if (!tapped || dX > 20 || dY > 20) {
                    tapped = false;
                    dispatchTouch(event);
                } else {
                    tapped = true;
                }

                break;
        }

        // 消费事件
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void dispatchTouch(MotionEvent event) {
        if (null != touchListener) {
            touchListener.onTouch(this, event);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }


    /**
     * With three or more pointers, pointerCount keeps the full count, but only indexes 0 and 1 are
     * copied.
     */
    public Touch toTouch(MotionEvent event) {
        Touch touch = new Touch();
        touch.action = event.getAction();
        touch.pointerCount = event.getPointerCount();

        for (int i = 0; i < touch.pointerCount; i++) {
            if (i == 0) {
                touch.id0 = event.getPointerId(i);
                touch.x0 = event.getX(i);
                touch.y0 = event.getY(i);
            } else if (i == 1) {
                touch.id1 = event.getPointerId(i);
                touch.x1 = event.getX(i);
                touch.y1 = event.getY(i);
            }
        }

        return touch;
    }

}
