/*
 * Frame that shows and hides its first child on touch: each finger-down flips that child between
 * visible and gone, unless a subclass's isHideEnabled says no. A Handler can also carry show or
 * hide requests as messages. Each such request clears any other pending one before it acts.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veltetia.util.Debug;

public class UIHider extends FrameLayout {
    protected static final int MSG_HIDE = 20000;
    protected static final int MSG_SHOW = 20001;

    private static final int HIDE_DELAY_MS = 5000;

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger-down toggles, and returning false leaves the touch unconsumed by this
            // listener.
            if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
            if (isHideEnabled()) {
                if (isHideViewVisible()) {
                    hideHideView();
                } else {
                    showHideView();
                }
            }
            return false;
        }
    };

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the view must be
     * built on a thread with a looper, normally the main thread.
     */
    private MessageHandler handler = new MessageHandler();

    public UIHider(@NonNull Context context) {
        this(context, null);
    }

    public UIHider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHider(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(touchListener);
    }

    public View getHideView() {
        // Subclasses must add their own content as the first child before any touch arrives; with
        // no children this returns null.
        return getChildAt(0);
    }
    
    public boolean isHideEnabled() {
        return true;
    }

    public boolean isHideViewVisible() {
        return getHideView().getVisibility() == VISIBLE;
    }

    public void showHideView() {
        getHideView().setVisibility(VISIBLE);
    }

    public void hideHideView() {
        getHideView().setVisibility(GONE);
    }

    private void removeHideMessages() {
        handler.removeMessages(MSG_HIDE);
        handler.removeMessages(MSG_SHOW);
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Debug.out(msg.what);
            switch (msg.what) {
                case MSG_HIDE:
                    // Both pending kinds are cleared first, so a queued opposite request cannot
                    // undo this change; MSG_HIDE makes the child visible and MSG_SHOW makes it
                    // gone.
                    removeHideMessages();
                    showHideView();
                    break;
                case MSG_SHOW:
                    removeHideMessages();
                    hideHideView();
                    break;
            }
        }

    }
}
