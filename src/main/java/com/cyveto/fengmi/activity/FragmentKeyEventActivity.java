/*
 * Forwards key events to one callback that a fragment registers, so the focused fragment can
 * consume keys before the activity's default handling does. setKeyEventCallback replaces any
 * earlier pair. removeKeyEventCallback clears both fields whichever callback is passed. Each key
 * method returns true when the callback consumes the event and otherwise falls back to the
 * default.
 */
package com.cyveto.fengmi.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyveto.fengmi.fragment.KeyEventFragment;
import com.cyveto.fengmi.fragment.KeyHandler;

/**
 * 按键处理，给碎片提供窗口及监听接口，转发按键事件
 */
public class FragmentKeyEventActivity extends BaseCompatActivity implements KeyEventFragment.KeyEventListener {

    private KeyEvent.Callback focusedCallback;
    private KeyHandler keyHandler;

    @Override
    public void setKeyEventCallback(KeyEvent.Callback focusedCallback, KeyHandler keyHandler) {
        this.focusedCallback = focusedCallback;
        this.keyHandler = keyHandler;
    }

    @Override
    public void removeKeyEventCallback(KeyEvent.Callback focusedCallback) {
        // Both fields are cleared even when the argument is not the stored callback.
        this.focusedCallback = null;
        this.keyHandler = null;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (focusedCallback != null && focusedCallback.onKeyLongPress(keyCode, event)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (focusedCallback != null && focusedCallback.onKeyMultiple(keyCode, repeatCount, event)) {
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (focusedCallback != null && focusedCallback.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the callback does not take the key-up and keyHandler asks for cancelling, a copy
        // flagged FLAG_CANCELED goes to the default handling, which then does not act on it; for
        // example, Back then does not close the page.
        if (focusedCallback != null && focusedCallback.onKeyUp(keyCode, event)) {
            return true;
        } else if (keyHandler != null && keyHandler.shouldCancelKeyUp()) {
            // 标记按键事件已取消
            event = KeyEvent.changeFlags(event, KeyEvent.FLAG_CANCELED);
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
