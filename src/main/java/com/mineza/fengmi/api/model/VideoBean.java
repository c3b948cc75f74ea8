/*
 * Plain data holder for one video file record. Callers set its public fields directly, and
 * toString prints every field for debugging.
 */
package com.mineza.fengmi.api.model;

import java.util.List;

public class VideoBean {
    public int userid;
    public String fileid;
    public int servicetype;
    public String filename;
    public String showname;
    public String filekey;
    public long filesize;
    public long duration;
    public int ifpublic;
    public int width;
    public int height;
    /**
     * Printed through the list's own toString, so each CidBean appears as its own toString gives
     * it, and a null list prints as "null".
     */
    public List<CidBean> gcids;

    @Override
    public String toString() {
        return "VideoBean{" +
                "userid=" + userid +
                ", fileid='" + fileid + '\'' +
                ", servicetype=" + servicetype +
                ", filename='" + filename + '\'' +
                ", showname='" + showname + '\'' +
                ", filekey='" + filekey + '\'' +
                ", filesize=" + filesize +
                ", duration=" + duration +
                ", ifpublic=" + ifpublic +
                ", width=" + width +
                ", height=" + height +
                ", gcids=" + gcids +
                '}';
    }
}
