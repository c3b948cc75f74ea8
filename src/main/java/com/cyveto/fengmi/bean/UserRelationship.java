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
     * True only for "1" (mutual follow); "2" returns false.
     */
    public boolean hasFocused(){
        return relationship != null && relationship.equals("1");
    }

    @Override
    public String toString() {
        return "UserRelationship{" +
                "relationship='" + relationship + '\'' +
                '}';
    }
}
