/*
 * Picks the PlayerType from the url prefix, checking the RTMP, service type and YINGYIN prefixes
 * in that order. Any other non-empty url falls back to DIRECT_LINK.
 */
package com.mineza.lib.player.manager;

import android.text.TextUtils;

import com.mineza.lib.player.manager.bean.VideoBean;

/**
 * 使用默认的解析算法
 * 播放的视频,决定使用哪个播放器播放
 * 根据触发播放的参数url中的内容,来决定使用哪个播放器进行播放
 */
public class UrlPlayerTypeResolver implements PlayerTypeResolver {

    private static final String RTMP_PREFIX = "rtmp:";
    private static final String SERVICETYPE_PREFIX = "servicetype";
    private static final String YINGYIN_PREFIX = "http://media.example/?c=media:";

    @Override
    public PlayerType resolve(VideoBean video) {
        // Null here is reported by PlayerManager.setVideoPath as ERROR_INVALID_URL.
        if (video == null || TextUtils.isEmpty(video.url)) {
            return null;
        }

        // startsWith is case-sensitive, so a url beginning with RTMP: resolves to DIRECT_LINK.
        if (video.url.startsWith(RTMP_PREFIX)) {
            return PlayerType.LIVE;
        }

        if (video.url.startsWith(SERVICETYPE_PREFIX)) {
            return PlayerType.BF_CLOUD;
        }

        if (video.url.startsWith(YINGYIN_PREFIX)) {
            return PlayerType.BF_YINGYIN;
        }

        return PlayerType.DIRECT_LINK;
    }
}
