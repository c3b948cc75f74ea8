package com.cyveto.fengmi.library.bean;

/**
 * 剧集: one episode of a video or of a list (its number, name, description, cover and play address).
 */
public class VideoSeries implements java.io.Serializable {

    /**
     * Every field stays text as the server sends it, the episode number included.
     */
    public String id;
    public String num;
    public String desc;
    public String url;
    public String vid;
    public String name;
    public String cover;
    public String source;
}
