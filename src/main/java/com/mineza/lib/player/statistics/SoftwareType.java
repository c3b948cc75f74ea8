package com.mineza.lib.player.statistics;

/**
 * 播放方式
 */
public enum SoftwareType {

    /** 移动端(android) */
    MOBILE_ANDROID,

    /** tv轮播(站内) */
    TV_CAROUSEL_INNER,

    /** tv轮播(站外) */
    TV_CAROUSEL_OUTER
}
