/*
 * Video subtype adding RTMP, HLS, HDL and snapshot address strings.
 */
package com.mineza.fengmi.api.model;

public class PlayingVideo extends Video {
    public String RTMP;
    public String HLS;
    public String HDL;
    public String SnapShot;

    /**
     * Prints only the four fields declared here, none of the inherited Video fields.
     */
    @Override
    public String toString() {
        return "PlayingVideo{" +
                "RTMP='" + RTMP + '\'' +
                ", HLS='" + HLS + '\'' +
                ", HDL='" + HDL + '\'' +
                ", SnapShot='" + SnapShot + '\'' +
                '}';
    }
}
