/*
 * Sets the inherited nickname, sex and avatar lookup keys to this provider's names.
 */
package com.cyveto.fengmi.bean;

public class LabelWechat extends LabelOauth {
    
    public LabelWechat() {
        super.nickname = "nickname";
        super.sex = "sex";
        super.avatar = "headimgurl";
    }
    
}
