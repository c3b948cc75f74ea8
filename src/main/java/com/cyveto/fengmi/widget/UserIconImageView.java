/*
 * An image view from the shapeimageview library whose only change is to supply a circle shader, so
 * its image is drawn clipped to a circle.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.CircleShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class UserIconImageView extends ShaderImageView {
    public UserIconImageView(Context context) {
        super(context);
    }

    public UserIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ShaderImageView calls this to pick its drawing helper, and returning a CircleShader gives
     * the circular shape.
     */
    @Override
    public ShaderHelper createImageViewHelper() {
        return new CircleShader();
    }
}
