/*
 * Plain holder for one video resource's metadata: gcid, file type and size, duration, definition,
 * frame size and resolution, codec and offset numbers, a CDN flag with two CDN URLs, and a list of
 * URLs. It carries no logic beyond toString.
 */
package com.mineza.fengmi.api.model;

import java.util.List;

public class CidBean {
    public String gcid;
    public String filetype;
    public int filesize;
    public int duration;
    public int definition;
    public int width;
    public int height;
    public String resolution;
    public int videocodec;
    public int audiocodec;
    public int bfhdoffset;
    public int moovoffset;
    public int usecomcdnflag;
    public String comcdnurl;
    public String comcdnurl2;
    public List<String> urllist;

    /**
     * Prints every field, including the urllist contents via List.toString.
     */
    @Override
    public String toString() {
        return "CidBean{" +
                "gcid='" + gcid + '\'' +
                ", filetype='" + filetype + '\'' +
                ", filesize=" + filesize +
                ", duration=" + duration +
                ", definition=" + definition +
                ", width=" + width +
                ", height=" + height +
                ", resolution='" + resolution + '\'' +
                ", videocodec=" + videocodec +
                ", audiocodec=" + audiocodec +
                ", bfhdoffset=" + bfhdoffset +
                ", moovoffset=" + moovoffset +
                ", usecomcdnflag=" + usecomcdnflag +
                ", comcdnurl='" + comcdnurl + '\'' +
                ", comcdnurl2='" + comcdnurl2 + '\'' +
                ", urllist=" + urllist +
                '}';
    }
}
