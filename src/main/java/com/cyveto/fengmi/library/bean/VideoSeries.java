package com.cyveto.fengmi.library.bean;

/**
 * 剧集: one episode of a video (its number, title and play address).
 */
public class VideoSeries {

    public String id;
    public String num;
    public String desc;
    public String url;
}
