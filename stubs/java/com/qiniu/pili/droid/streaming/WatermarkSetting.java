// Stand-in for Qiniu PLDroidMediaStreaming's WatermarkSetting: holds the watermark options; nothing is drawn.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {
    public enum WATERMARK_SIZE {SMALL, MEDIUM, LARGE}

    public WatermarkSetting(Context context) {
    }

    /**
     * These setters drop their values, unlike the real WatermarkSetting, which keeps them.
     */
    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        return this;
    }
}
