/*
 * Wraps a nested user record, exposing its fields and checking sex and birthday.
 */
package com.cyveto.fengmi.bean;

import android.text.TextUtils;

/**
 * 兔子
 */
public class Tuzi {
    
    private User user;
    
    /**
     * These getters read user directly, so they need user to be set; only the check methods accept
     * a missing user.
     */
    public String getUid(){
        return user.uid;
    }
    
    public String getSex() {
        return user.sex;
    }
    
    public String getNickname() {
        return user.nickname;
    }

    public String getAvatar() {
        return user.avatar;
    }
    
    public String getBirthday() {
        return user.birthday;
    }
    
    /**
     * 验证性别
     */
    public boolean checkSex() {
        // Accepts only "1" or "2"; "0", null or a missing user gives false.
        return user != null && user.sex != null && (user.sex.equals("1") || user.sex.equals("2"));
    }

    /**
     * 验证生日
     */
    public boolean checkBirthday() {
        // Rejects null, empty and the placeholder "0-0-0"; any other text passes.
        return user != null && !TextUtils.isEmpty(user.birthday) && !user.birthday.equals("0-0-0") ;
    }
    
    private class User {
        
        private String uid;
        private String sex;
        private String avatar;//头像
        private String nickname;//用户名称
        private String birthday;//生日
        
    }
}
