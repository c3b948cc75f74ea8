/*
 * A two-state toggle view built from an inflated layout holding a background image and two thumb
 * images. A click flips the checked field through setChecked, which redraws through updateThumbs,
 * and then reports the new state to the listener if one is set. Calling setChecked from code only
 * redraws and does not notify the listener. The checked field holds the state, and the thumbs show
 * the last value passed to updateThumbs.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyveto.fengmi.R;

public class Switch extends FrameLayout {

    private ImageView backgroundView;
    private ImageView leftThumb;
    private ImageView rightThumb;

    /**
     * Because inflate is called with attachToRoot true, it returns the root passed in. So this
     * field holds the Switch itself, and the listener receives the Switch as changedView.
     */
    View contentView;

    OnCheckedChangeListener checkedChangeListener;

    boolean checked = false;

    public Switch(Context context) {
        super(context);
        initView();
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.switch_layout, this,
                true);

        // Lets the whole view receive taps, so the click listener below fires anywhere inside it.
        setClickable(true);
        backgroundView = (ImageView) findViewById(R.id.switch_background);
        leftThumb = (ImageView) findViewById(R.id.switch_thumb_left);
        rightThumb = (ImageView) findViewById(R.id.switch_thumb_right);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !checked;
                setChecked(newState);
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(contentView, newState);
                }

            }
        });
        // Runs after the image views are found, so the first draw matches the initial unchecked
        // state.
        updateThumbs(checked);
    }

    /**
     * true shows the right thumb with the selected background, and false shows the left thumb with
     * the normal one; exactly one thumb is visible after each call.
     */
    final void updateThumbs(boolean checked) {
        org.c.a.a.AppLog.d("初始化switch状态：" + checked);
        if (checked) {
            leftThumb.setVisibility(View.GONE);
            rightThumb.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundResource(R.drawable.switch_thumb_sel);
        } else {
            rightThumb.setVisibility(View.GONE);
            leftThumb.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundResource(R.drawable.switch_thumb_nor);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean on) {
        this.checked = on;
        updateThumbs(on);
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(View changedView, boolean checked);
    }
}
