package com.mineza.lib.player.statistics;

/**
 * 用户类型
 */
public enum UserType {

    /** 会员 */
    VIP,

    /** 登陆用户 */
    LOGIN,

    /** 游客用户 */
    VISITOR
}
