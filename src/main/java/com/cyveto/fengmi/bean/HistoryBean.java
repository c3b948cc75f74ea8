package com.cyveto.fengmi.bean;

/**
 * Where the user stopped in a list: the episode (sid, num) and the position in ms.
 */
public class HistoryBean {
    public String vid;
    public String sid;
    public String num;
    public long point;
}
