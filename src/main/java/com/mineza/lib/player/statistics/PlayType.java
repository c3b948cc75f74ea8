package com.mineza.lib.player.statistics;

/**
 * 播放类型
 */
public enum PlayType {

    /** 轮播 */
    CAROUSEL,

    /** 点播 */
    VOD
}
