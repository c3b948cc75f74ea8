package com.mineza.fengmi.api.model;

/**
 * Relationship between the current user and the user fid. The codes are the same as
 * User.relationship.
 */
public class UserRelationship {

    /*fid String 查询关系的用户id
    relationship String 关系，0 无关系 1关注 2好友 3粉丝*/

    public String fid;
    public String relationship;

    @Override
    public String toString() {
        return "UserRelationship{" +
                "fid='" + fid + '\'' +
                ", relationship='" + relationship + '\'' +
                '}';
    }
}
