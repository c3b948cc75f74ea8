/*
 * Frame layout that settles scroll conflicts between a list and a player view by steering move
 * events itself. Both views must be set before a qualifying move arrives. Each move whose vertical
 * step passes the touch slop goes to the list if it is mostly vertical, otherwise to the player,
 * bypassing normal child dispatch. All other events go through FrameLayout as usual.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prisarex.player.utils.Logger;

/**
 * @ClassName: TouchFrameLayout
 * @Description: 防止触摸冲突的容器
 */
public class TouchFrameLayout extends FrameLayout {

    private View listView;
    private View playerView;

    /**
     * Last seen touch point, reset on down and on each move, so deltas are measured per event
     * rather than from the gesture start.
     */
    private float downX;
    private float downY;

    private int touchSlop;
    private int maxFlingVelocity;

    public TouchFrameLayout(Context context) {
        super(context);
        init();
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public void setPlayerView(View playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                int absDx = (int) Math.abs(moveX - downX);
                boolean isInternalValidDx = absDx > touchSlop;

                float moveY = ev.getY();
                int absDy = (int) Math.abs(moveY - downY);
                boolean isInternalValidDy = absDy > touchSlop;
                downX = moveX;
                downY = moveY;

                // With a touch slop of 8, a step of dy 12, dx 5 goes to the list and dy 12, dx 20
                // goes to the player; dy 6 falls through to normal dispatch whatever dx is. The
                // event keeps this layout's coordinates when handed on.
                if (isInternalValidDy) {
                    if (absDy > absDx) {
                        Logger.d("#-----------1111111111111------------>");
                        return listView.dispatchTouchEvent(ev);
                    } else {
                        Logger.d("#-----------22222222222222------------>");
                        return playerView.dispatchTouchEvent(ev);
                    }
                }
                break;
        }
        Logger.d("#----------33333333333------------>");
        return super.dispatchTouchEvent(ev);
    }

}
