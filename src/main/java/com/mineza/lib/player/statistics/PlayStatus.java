package com.mineza.lib.player.statistics;

/**
 * 播放状态
 */
public enum PlayStatus {

    /** 播放尝试 */
    PLAY_TRY,

    /** 播放成功 */
    PLAY_SUCCESS,

    /** 播放出错 */
    PLAY_ERROR,

    /** 播放结束 */
    PLAY_END
}
