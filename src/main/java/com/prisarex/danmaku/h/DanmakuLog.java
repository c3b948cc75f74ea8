/*
 * Forwards danmaku debug messages to the player's shared Logger output.
 */
package com.prisarex.danmaku.h;

import com.prisarex.player.utils.Logger;

/**
 * 弹幕日志
 */
public class DanmakuLog {

    public static void d(String msg) {
        Logger.d(msg);
    }
}
