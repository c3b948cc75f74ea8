/*
 * Pair of long time values. Both start at -1 rather than 0, so a caller can tell an unassigned
 * value from a zero.
 */
package com.mineza.lib.videoplayer.bean;

/**
 * 时间对象
 */
public class TimeBean {
    public long serverTime = -1;
    public long currentTime = -1;

    @Override
    public String toString() {
        return "TimeBean{" +
                "serverTime=" + serverTime +
                ", currentTime=" + currentTime +
                '}';
    }
}
