/*
 * Data holder for one variant of a file: codecs, offsets, size, dimensions, CDN addresses and a
 * URL list. Its natural order is by width, largest first.
 */
package com.mineza.lib.player.parser.bean;

import java.util.List;

public class CidBean implements Comparable<CidBean> {
    public String gcid;
    public String filetype;
    public long filesize;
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
    public String comcdnurl;    //第三方cdn地址
    public String comcdnurl2;    //第三方cdn地址  2
    public List<String> urllist;

    @Override
    public int compareTo(CidBean another) {
        // Only width is compared, and in reverse. For example, 1920 against 1280 returns -1, so
        // the 1920-wide entry sorts first. Equal widths return 0 whatever the heights or other
        // fields are, so sorting keeps no set order between them.
        if (width > another.width) {
            return -1;
        } else if (width < another.width) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // String fields are quoted, and urllist prints through List.toString.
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
