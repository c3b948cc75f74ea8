/*
 * A vertical, centred overlay built in code from an image, a progress spinner and a caption.
 * setStatus is the one place that changes what it shows. It stores the status for the click
 * handler, then either reveals the overlay through show with a default or given caption, or hides
 * it for any status other than the four constants. A tap calls the retry listener only while the
 * stored status is error or failure and retry is enabled.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Status overlay for a list: loading (0), empty (1), error (2), network failure (3); success (4)
 * and reloading (5) hide it. Tapping it in the error or failure state calls the retry listener.
 */
public class MessageView extends LinearLayout {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_FAILURE = 3;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private OnClickListener retryListener;
    private boolean retryEnable = true;
    /**
     * Stays at -1 until the first setStatus, so a tap before any status is set never retries.
     */
    private int status = -1;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Hidden at first; show makes it visible only when not loading and a drawable has been
        // set.
        imageView.setVisibility(GONE);
        addView(imageView);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setPadding(0, 20, 0, 0);
        addView(textView);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryEnable && retryListener != null && (status == STATUS_ERROR || status == STATUS_FAILURE)) {
                    retryListener.onClick(v);
                }
            }
        });
        // Starts with the loading caption and spinner visible, though status stays -1 until
        // setStatus is called.
        textView.setText("正在加载...");
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setRetryEnable(boolean enable) {
        this.retryEnable = enable;
    }

    /**
     * The image shown with the empty, error and failure messages; 0 shows none.
     */
    public void setMessageImage(int resId) {
        // Only sets the drawable; whether the image is visible is decided at the next setStatus.
        if (resId == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(resId);
        }
    }

    public void setMessage(CharSequence message) {
        textView.setText(message);
    }

    public void setStatus(int status) {
        setStatus(status, null);
    }

    /**
     * Shows the state of the given status, with message in place of the default text when it is
     * not empty.
     */
    public void setStatus(int status, String message) {
        this.status = status;
        switch (status) {
            case STATUS_LOADING:
                show(true, "正在加载...", message);
                break;
            case STATUS_EMPTY:
                show(false, "暂无数据", message);
                break;
            case STATUS_ERROR:
                show(false, "加载失败，点击重试", message);
                break;
            case STATUS_FAILURE:
                show(false, "网络连接异常，点击重试", message);
                break;
            // Any other value, such as 4 or 5, is still stored but hides the whole overlay.
            default:
                setVisibility(GONE);
                break;
        }
    }

    private void show(boolean loading, String defaultText, String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        imageView.setVisibility(loading || imageView.getDrawable() == null ? GONE : VISIBLE);
        // A null or empty message falls back to the default caption. For example, showError()
        // shows the error text, while showErrorMessage("timeout") shows "timeout".
        textView.setText(message == null || message.length() == 0 ? defaultText : message);
    }

    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void showEmpty() {
        setStatus(STATUS_EMPTY);
    }

    public void showError() {
        setStatus(STATUS_ERROR);
    }

    public void showErrorMessage(String message) {
        setStatus(STATUS_ERROR, message);
    }

    public void showEmptyMessage(CharSequence message) {
        // Converts the CharSequence to a String, keeping null as null, so show falls back to the
        // empty caption.
        setStatus(STATUS_EMPTY, message == null ? null : message.toString());
    }

    public void showMessage(CharSequence message) {
        showEmptyMessage(message);
    }

    /**
     * Back to the loading state.
     */
    public void reset() {
        setStatus(STATUS_LOADING);
    }
}
