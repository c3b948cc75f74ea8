/*
 * Notification record with an int type code, its meaning text, content, a time string, and nested
 * user, me, video and circle references plus a comment id. The nested static classes hold only ids
 * and display fields. toString serializes the whole object to JSON with Gson.
 */
package com.cyveto.fengmi.bean;

import com.google.gson.Gson;

public class Notice {

    public int ntype;//消息类型
    public String ntypemeans;//消息类型意义
    public String content;//消息内容
    public String ctime;//消息时间
    public User user;//用户
    public User me;//我
    public Video video;//视频
    public Circle circle;
    public String commentid;
    
    
    /**
     * Separate from the package-level User type; only uid, nickname and avatar are kept.
     */
    public static class User {
        public String uid;
        public String nickname;
        public String avatar;
    }
    
    public static class Video {
        public String vid;
        public String name;//视频名称
        public String vtype;
    }
    
    public static class Circle {
        public String cid;
        public String name;
    }
    
    @Override
    public String toString() {
        // A new Gson is built on each call; by Gson's defaults, null fields are omitted from the
        // output, and a subclass's own fields are included because the runtime class is used.
        return new Gson().toJson(this);
    }
    
}
