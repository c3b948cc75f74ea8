/*
 * A status view stacked vertically and centred, with a spinner above a text line. Every show call
 * goes through one private method that sets the spinner, the text and whether a tap retries. A
 * click anywhere on the view calls the retry listener only while that flag is on. The show calls
 * change only the two children, so after hide() the view itself stays gone until its visibility is
 * set again.
 */
package com.cyveto.fengmi.library.widget;

import android.content.Context;

import com.cyveto.fengmi.R;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Status of a screen's content: loading, failure (a tap retries), error text or empty.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {

    /**
     * Called on a tap while retry is on.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    private final ProgressBar progress;
    private final TextView message;
    private OnRetryListener retryListener;
    /**
     * Set by each show call, so a value from setRetryEnable lasts only until the next one.
     */
    private boolean retryEnable;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(progress);
        addView(message);
        // The whole view takes the click, not just the text.
        setOnClickListener(this);
    }

    public void setMessageColor(int color) {
        message.setTextColor(color);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /** A tap on the retry text goes to the click listener, with the text (id RetryText) as the view. */
    public void setOnRetryListener(final OnClickListener listener) {
        // The text gets this id so the listener can tell that the click came from the retry text.
        message.setId(R.id.RetryText);
        retryListener = new OnRetryListener() {
            @Override
            public void onRetry() {
                listener.onClick(message);
            }
        };
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }

    public void setMessageImage(int resId) {
        message.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void showProgress() {
        showLoading();
    }

    public void showEmpty(CharSequence text) {
        show(false, text, false);
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showFailure() {
        show(false, "加载失败，点击重试", true);
    }

    public void showError(CharSequence text) {
        show(false, text, true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(false, "暂无内容", false);
    }

    private void show(boolean loading, CharSequence text, boolean retry) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        // Loading passes null, so only the spinner shows.
        message.setVisibility(text == null ? GONE : VISIBLE);
        message.setText(text);
        retryEnable = retry;
    }

    @Override
    public void onClick(View v) {
        if (retryEnable && retryListener != null) {
            retryListener.onRetry();
        }
    }
}
