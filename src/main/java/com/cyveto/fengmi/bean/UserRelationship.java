package com.cyveto.fengmi.bean;

/**
 * 获取用户关系
 */
public class UserRelationship {

    /**
     * Defaults to "0" when the field is missing.
     */
    public String relationship = "0"; // 我与偶像关系 0未关注默认,1相互关注,2我关注偶像

    public UserRelationship() {
    }

    /**
     * True for "1" (mutual follow) and "2" (I follow the idol).
     */
    public boolean hasFocused(){
        return "1".equals(relationship) || "2".equals(relationship);
    }

    @Override
    public String toString() {
        return "UserRelationship{" +
                "relationship='" + relationship + '\'' +
                '}';
    }
}
