// Stand-in for Qiniu PLDroidMediaStreaming's AVCodecType: the encoder choice passed to MediaStreamingManager.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC
}
