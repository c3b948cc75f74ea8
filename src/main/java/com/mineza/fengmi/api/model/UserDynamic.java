/*
 * Dynamic feed item: an ntype code with content, the related Channel, the sender and owner Users,
 * a creation time, and a timeString display field.
 */
package com.mineza.fengmi.api.model;

public class UserDynamic {

    /*ntype 1系统属于已订阅直播系统提醒
            2系统属于已关注直播系统提醒
            3系统属于已关注开始视频点播提醒
            4系统属于已订阅开始视频点播提醒
            5系统属于频道有更新视频 频道热度可能会更新
            6系统属于频道开始直播提醒
            7系统属于找一找推荐视频提醒
            8系统属于找一找推荐直播提醒
            9系统属于找一找推荐用户提醒*/

    public static final String DYNAMIC_TYPE_START_CAROUSEL = "1";
    public static final String DYNAMIC_TYPE_FOCUS_START_LIVE = "2";
    public static final String DYNAMIC_TYPE_FOCUS_UPDATE_CAROUSEL = "3";
    public static final String DYNAMIC_TYPE_SUBSCIBE_CAROUSEL = "4";
    public static final String DYNAMIC_TYPE_CHANNEL_UPDATE_CAROUSEL = "5";
    public static final String DYNAMIC_TYPE_CHANNEL_START_LIVE = "6";
    public static final String DYNAMIC_TYPE_RECOMMAND_CAROUSEL = "7";
    public static final String DYNAMIC_TYPE_RECOMMAND_LIVE = "8";
    public static final String DYNAMIC_TYPE_RECOMMAND_USER = "9";

    public String id;
    public String ntype;
    public String content;
    public Channel carousel;
    public String ctime;
    /*	carousel	String	频道信息
        user	String	该消息发送者信息 已经登陆的用户不会返回该字段
        owner	String	频道拥有者信息
        time	String	消息发送时间（秒)
*/
    public User user;
    public User owner;
    /**
     * Not filled by any logic in this class and not among the listed API fields; toString includes
     * it.
     */
    public String timeString; //自己添加用于显示时间的数据

    /**
     * Prints every field, with the nested Channel and Users through their own toString.
     */
    @Override
    public String toString() {
        return "UserDynamic{" +
                "id='" + id + '\'' +
                ", ntype='" + ntype + '\'' +
                ", content='" + content + '\'' +
                ", ctime='" + ctime + '\'' +
                ", carousel=" + carousel +
                ", user=" + user +
                ", owner=" + owner +
                ", timeString=" + timeString +
                '}';
    }
}
