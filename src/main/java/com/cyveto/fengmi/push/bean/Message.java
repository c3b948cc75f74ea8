/*
 * Holds one decoded push message: Gson fills typename, type and total from PushData.json_data, and
 * the receiver reads only total. The MSG_TYPE constants are compared against PushData.msg_type,
 * while the TYPE constants describe Message.type, so equal numbers in the two groups do not clash.
 */
package com.cyveto.fengmi.push.bean;

import com.google.gson.Gson;

/**
 * Description: 消息
 */
public class Message {

    // 推送消息类别
    public static final int MSG_TYPE_NOTIFY = 1;
    public static final int MSG_TYPE_ZAN_ALL = 2;
    public static final int MSG_TYPE_PINGLUN_ALL = 3;
    public static final int MSG_TYPE_FANS = 4;

    // 消息类型
    public static final int TYPE_ZAN_VIDEO = 1;
    public static final int TYPE_SHOUCANG_VIDEO = 2;
    public static final int TYPE_HAOYOU_ZHIZUO_VIDEO = 3;
    public static final int TYPE_PINGLUN = 4;
    public static final int TYPE_HUIFU_PINGLUN = 5;
    public static final int TYPE_ZAN_PINGLUN = 6;
    public static final int TYPE_DASAHNG_QUANZI = 7;
    public static final int TYPE_TOUPIAN = 8;
    public static final int TYPE_VIDEO_SHENHE = 9;
    public static final int TYPE_SHARE_VIDEO = 10;
    public static final int TYPE_QUANZI_TONGGUO = 11;
    public static final int TYPE_WO_PINGLUN_BIEREN = 12;
    public static final int TYPE_WO_HUIFU_BIEREN = 13;
    public static final int TYPE_SHARE_QUANZI = 14;
    public static final int TYPE_CHUANGJIAN_QUANZI = 15;
    public static final int TYPE_ZAN_PINGLUN_DE_HUIFU = 16;

    public static final int TYPE_CLEAR = -1;

    public String typename;
    public int type;
    public int total;

    /**
     * Gson decoding does not go through this constructor, so fields absent from the JSON stay at 0
     * or null.
     */
    public Message(int type, int total) {
        this.type = type;
        this.total = total;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
