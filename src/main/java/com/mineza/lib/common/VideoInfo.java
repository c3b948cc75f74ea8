/*
 * Details sent to VideoInfoListener: the url actually being played, plus a LiveURL set of live
 * stream addresses.
 */
package com.mineza.lib.common;

public class VideoInfo {

    public String playingRealUrl;//实际播放链接
    public LiveURL liveURL;//直播链接集合，其他这个为空


    @Override
    public String toString() {
        return "VideoInfo{" +
                "playingRealUrl='" + playingRealUrl + '\'' +
                ", liveURL=" + liveURL +
                '}';
    }
}
