/*
 * Plain holder for the playing entry's RTMP, HLS, HDL, SnapShot and vtype strings; nothing here
 * parses or checks them.
 */
package com.mineza.lib.videoplayer.bean;

public class PlayingBean {
    public String RTMP;
    public String HLS;
    public String HDL;
    public String SnapShot;
    public String vtype;


    @Override
    public String toString() {
        return "PlayingBean{" +
                "RTMP='" + RTMP + '\'' +
                ", HLS='" + HLS + '\'' +
                ", HDL='" + HDL + '\'' +
                ", SnapShot='" + SnapShot + '\'' +
                ", vtype='" + vtype + '\'' +
                '}';
    }
}
