/*
 * Plain data holder for one cloud-hosted file: ids, names, a key, size, duration, a visibility
 * flag, frame size and a list of CidBean variants.
 */
package com.mineza.lib.player.parser.bean;

import java.util.List;

public class BFCloudUrlBean {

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
     * CidBean orders by width, largest first, so sorting this list puts the widest variant at
     * index 0.
     */
    public List<CidBean> gcids;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and gcids prints through List.toString,
        // which calls CidBean.toString on each entry.
        return "BFCloudUrlBean{" +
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
