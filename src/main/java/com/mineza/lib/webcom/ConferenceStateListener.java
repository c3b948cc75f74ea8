package com.mineza.lib.webcom;

import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;

/**
 * RTC状态事件监听器<br>
 */
public interface ConferenceStateListener {
    /**
     * 会议状态变化回调
     *
     * @param state  会议状态
     * @param extra 附加信息
     */
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
