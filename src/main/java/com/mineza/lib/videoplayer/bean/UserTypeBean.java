/*
 * Three user kinds declared as VIP, LOGIN, VISITOR; their ordinal values follow this order.
 */
package com.mineza.lib.videoplayer.bean;

public enum UserTypeBean {
    /**
     * 普通vip用户
     */
    VIP,
    /**
     * 普通已登录用户
     */
    LOGIN,
    /**
     * 未登录用户
     */
    VISITOR,
}
