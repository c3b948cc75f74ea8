package com.mineza.fengmi.api.model;

import android.text.TextUtils;

/**
 * Notification message. ntype is a string code.
 */
public class Notify {
    public String id;
    public String ntype;
    public String content;
    public Channel carousel;//<Channel> 频道信息（目前只有在ntype为9的时候才有carousel 信息）
    public User user;//<User> 该消息发送者信息 已经登陆的用户不会返回该字段
    public User owner;//<User> 频道拥有者信息
    public String ctime;//<Integer> 消息发送时间（秒)

    /**
     * True only for ntype "9", the case that carries carousel info.
     */
    public boolean isTypeUser() {
        return TextUtils.equals(ntype, "9");
    }
}
