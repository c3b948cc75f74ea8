// Stand-in for Qiniu PLDroidRTCStreaming's RTCUserEventListener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
    void onUserJoinConference(String userId);

    void onUserLeaveConference(String userId);
}
