// Stand-in for Qiniu PLDroidRTCStreaming's RTCStartConferenceCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
