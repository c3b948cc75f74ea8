// Stand-in for Qiniu PLDroidRTCStreaming's RTCConferenceState: the states an RTCMediaStreamingManager reports.
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY, CONNECT_FAIL, VIDEO_PUBLISH_SUCCESS, VIDEO_PUBLISH_FAILED, AUDIO_PUBLISH_SUCCESS, AUDIO_PUBLISH_FAILED,
    OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL
}
