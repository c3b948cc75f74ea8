package com.mineza.lib.common;

/**
 * Player lifecycle; order of constants matters if ordinal values are stored.
 */
public enum PlayerState {
    IDLE,//开始
    PREPARING,//准备
    PREPARED,//准备好了
    PLAYING,//开始播放（比STARTED提前）
    BUFFERING,//比PLAYING提前
    PAUSED,//暂停播放
    COMPLETED,//播放完成
    ERROR//错误
}
