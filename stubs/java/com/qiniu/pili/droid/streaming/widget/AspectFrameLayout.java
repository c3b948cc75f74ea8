// Stand-in for Qiniu PLDroidMediaStreaming's widget.AspectFrameLayout: a plain FrameLayout holding the preview.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    public enum SHOW_MODE {REAL, FULL}

    private SHOW_MODE showMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mode is only stored here; the layout never uses it to fit the preview.
     */
    public void setShowMode(SHOW_MODE mode) {
        showMode = mode;
    }
}
