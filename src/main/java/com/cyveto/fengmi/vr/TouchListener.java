/*
 * Turns touches on the pad into player calls. A down is always sent, and moves are sent once the
 * finger strays more than 20 px from the down point. An up either ends that drag or, if there was
 * none, toggles playback instead of being sent.
 */
package com.cyveto.fengmi.vr;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch pad: a drag (more than 20 px from where it began) turns the TV's VR view, its
 * touches sent as they come; a tap toggles play and pause.
 */
class TouchListener implements View.OnTouchListener {

    private final VRTouchFragment fragment;

    TouchListener(VRTouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fragment.lastX = event.getX();
                fragment.lastY = event.getY();
                fragment.touchActive = false;
                fragment.player.sendTouch(fragment.toTouch(event));
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, since lastX and lastY change only on
                // down. From (100,100), a move to (115,110) stays a tap, while one to (125,100)
                // starts a drag that lasts until the next down.
                if (Math.abs(event.getX() - fragment.lastX) > 20 || Math.abs(event.getY() - fragment.lastY) > 20) {
                    fragment.touchActive = true;
                }
                if (fragment.touchActive) {
                    fragment.player.sendTouch(fragment.toTouch(event));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (fragment.touchActive) {
                    fragment.player.sendTouch(fragment.toTouch(event));
                } else {
                    fragment.togglePlayback(event);
                }
                break;
            default:
                fragment.player.sendTouch(fragment.toTouch(event));
                break;
        }
        return true;
    }
}
