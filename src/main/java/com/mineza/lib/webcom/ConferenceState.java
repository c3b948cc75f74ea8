/*
 * Names the stages and failures of joining a conference, publishing audio or video, opening the
 * camera and recording audio.
 */
package com.mineza.lib.webcom;

public enum ConferenceState {
    READY,
    CONNECTING,
    CONNECTED,
    CONNECT_FAIL,
    VIDEO_PUBLISH_FAILED,
    AUDIO_PUBLISH_FAILED,
    VIDEO_PUBLISH_SUCCESS,        // 视频发布成功
    AUDIO_PUBLISH_SUCCESS,        // 音频发布成功
    USER_JOINED_AGAIN,
    USER_KICKOUT_BY_HOST,          // 被踢出会议
    OPEN_CAMERA_FAIL,             // 打开摄像头失败
    AUDIO_RECORDING_FAIL          // 录音失败
}
