package com.mineza.fengmi.api.model;

/**
 * Stream playback addresses by protocol plus a snapshot address and video type.
 */
public class RTMPs {
    /*RTMP	String	播放地址
    HLS	String	播放地址
    HDL	String	播放地址
    SnapShot	String	截图地址
    vtype	String	视频类型*/
    public String RTMP;
    public String HLS;
    public String HDL;
    public String SnapShot;
    public String vtype;

    @Override
    public String toString() {
        return "RTMPs{" +
                "RTMP='" + RTMP + '\'' +
                ", HLS='" + HLS + '\'' +
                ", HDL='" + HDL + '\'' +
                ", SnapShot='" + SnapShot + '\'' +
                ", vtype='" + vtype + '\'' +
                '}';
    }
}
