/*
 * Plain, non-Parcelable holder for a subscribed channel whose eight fields match ChannelBean's
 * first eight fields by name and type; it has only toString.
 */
package com.mineza.lib.videoplayer.bean;

public class SubscribeChannelBean {
    public String id;
    public String uid;
    public String name;
    public String subnum;//订阅数
    public String nickname;
    /**
     * isplay and issub stay strings; no flag parsing happens here.
     */
    public String isplay;
    public String pic;
    public String issub;

    @Override
    public String toString() {
        return "SubscribeChannelBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", subnum='" + subnum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isplay='" + isplay + '\'' +
                ", pic='" + pic + '\'' +
                ", issub='" + issub + '\'' +
                '}';
    }
}
