package com.mineza.lib.videoplayer.bean;

/**
 * A channel category of the TV channel list (fm.tv.clist).
 */
public class ChannelCategoryBean {
    /**
     * Gson fills these public fields by name, so renaming one stops that key from being read.
     */
    public String cid;
    public String name;
    public String cover;

    @Override
    public String toString() {
        return "ChannelCategoryBean{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
