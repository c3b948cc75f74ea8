/*
 * A frame holding one full-size, centre-cropped image taken from a SplashModel's image resource. A
 * click listener is attached only when the model is flagged as the last page.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyveto.fengmi.bean.SplashModel;

/**
 * One page of the intro: its image filling the page; the last page hands a tap to its listener.
 */
public class SplashItemLayout extends FrameLayout {

    public interface ClickListener {
        void onClick(View view);
    }

    private final ImageView imageView;

    public SplashItemLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindModel(final SplashModel model) {
        imageView.setImageResource(model.mSplashImage);
        // Pages that are not last, or that have no listener, get no click handler from this call.
        // The listener is read from the model when the click happens.
        if (model.isLastPage && model.clickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.clickListener.onClick(v);
                }
            });
        }
    }
}
