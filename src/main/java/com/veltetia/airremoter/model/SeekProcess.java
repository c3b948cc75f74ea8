/*
 * Mutable holder that pairs an int position with an int duration.
 */
package com.veltetia.airremoter.model;

public class SeekProcess {

    public int position;// 播放进度
    public int duration;
}
