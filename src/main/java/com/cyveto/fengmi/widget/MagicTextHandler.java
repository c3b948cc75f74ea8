package com.cyveto.fengmi.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Counts a MagicTextView up to its target value, one step every frame delay, and ends on the
 * exact target.
 */
class MagicTextHandler extends Handler {
    private final MagicTextView view;

    MagicTextHandler(MagicTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.stepIndex++;
        // The last frame shows targetValue itself rather than a multiple of the step, and posts
        // nothing more.
        if (view.stepIndex >= view.getTimes()) {
            view.setText(String.valueOf(view.targetValue));
            return;
        }
        // currentValue is the per-step amount: with 10, frame 3 shows 30.
        view.setText(String.valueOf(view.currentValue * view.stepIndex));
        sendEmptyMessageDelayed(0, view.frameDelay);
    }
}
