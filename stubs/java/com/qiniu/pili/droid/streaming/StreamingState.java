// Stand-in for Qiniu PLDroidMediaStreaming's StreamingState: the states a MediaStreamingManager reports.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL
}
