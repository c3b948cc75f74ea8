/*
 * Black-backed FrameLayout that PlayerManager returns as its view, swapping the current backend's
 * view in and out.
 */
package com.mineza.lib.player.manager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows black wherever the attached backend view does not cover.
        setBackgroundColor(Color.BLACK);
    }
}
