// Stand-in for Qiniu PLDroidRTCStreaming's RTCConferenceOptions: holds the conference options.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO {RATIO_4_3, RATIO_16_9}

    private static final int[] HEIGHTS = {240, 368, 480, 544, 720};

    private VIDEO_ENCODING_SIZE_RATIO ratio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int sizeLevel;

    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        this.ratio = ratio;
    }

    public void setVideoEncodingSizeLevel(int level) {
        sizeLevel = Math.max(0, Math.min(level, HEIGHTS.length - 1));
    }

    public int getVideoEncodingHeight() {
        return HEIGHTS[sizeLevel];
    }

    public int getVideoEncodingWidth() {
        int height = getVideoEncodingHeight();
        return ratio == VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9 ? height * 16 / 9 : height * 4 / 3;
    }

    /**
     * These setters ignore their arguments in this stub, unlike the real SDK, where they configure
     * the conference stream.
     */
    public void setVideoBitrateRange(int min, int max) {
    }

    public void setVideoEncodingFps(int fps) {
    }

    public void setHWCodecEnabled(boolean enabled) {
    }

    public void setConnectTimeout(int ms) {
    }

    public void setReconnectTimes(int times) {
    }
}
