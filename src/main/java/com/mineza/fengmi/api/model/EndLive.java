/*
 * Live session summary whose string fields default to "0", except views, which defaults to "1".
 */
package com.mineza.fengmi.api.model;

public class EndLive {
    public String livetime = "0"; // 直播时长，整数（秒）
    public String views = "1"; // 观看人数
    public String coin = "0";
    public String issub = "0"; // 本次直播新增关注数
}
