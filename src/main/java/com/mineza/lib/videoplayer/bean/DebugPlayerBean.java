/*
 * Mutable holder for player position numbers and the current video's name and time range, with no
 * logic of its own.
 */
package com.mineza.lib.videoplayer.bean;

public class DebugPlayerBean {
    public int duration;
    public int currentPosition;
    public boolean shouldFixProgress;
    public int shouldPosition;
    /**
     * 视频播放开始时间
     */
    public long videoStartTime;
    public long videoEndTime;
    /**
     * 视频名字
     */
    public String videoName;

    @Override
    public String toString() {
        // Prints only the four position fields; the time range and name are left out.
        return "DebugPlayerBean{" +
                "duration=" + duration +
                ", currentPosition=" + currentPosition +
                ", shouldPosition=" + shouldPosition +
                ", shouldFixProgress=" + shouldFixProgress +
                '}';
    }
}
