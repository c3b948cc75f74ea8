package com.cyveto.fengmi.bean;

/**
 * 第三方登录
 *
 */
public class LabelOauth {

    /**
     * 昵称的key
     */
    public String nickname;
    /**
     * 性别的key
     */
    public String sex;
    /**
     * 头像的key
     */
    public String avatar;
    
}
