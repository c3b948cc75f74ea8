package com.mineza.fengmi.api.model;

/**
 * Push stream parameters returned by the server.
 */
public class PushURL {
    public String key; //    String	推流code
    public String chatid; //    String	聊天频道号
    public String carid; //    String	频道id
    public String hub; //    String	推流域名
    public String publishurl; //    String	推流地址
    public String disabledTill; //    String	禁用于下次推流的时间戳
}
