/*
 * Display scaling modes that IPlayerManger.setDisplayAspectRatio takes as its argument.
 */
package com.mineza.lib.common;

public enum  AspectRatio {
    ASPECT_RATIO_4_3,//按4:3的比例缩放显示
    ASPECT_RATIO_16_9,
    ASPECT_RATIO_PAVED_PARENT,// 和宽高父窗口一样
    ASPECT_RATIO_FIT_PARENT,//填充父窗口
    ASPECT_RATIO_ORIGIN//按原始视频的比例缩放显示
}
