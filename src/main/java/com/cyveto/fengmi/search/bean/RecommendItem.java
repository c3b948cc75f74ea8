/*
 * A plain data holder for one recommend cell, whose type decides which of title, video or user
 * matters. isVideo and isUser read only the type, not whether that field is set.
 */
package com.cyveto.fengmi.search.bean;

import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.VideoBean;

/**
 * One cell of the recommend grid: a section title (type 0), a film list (1) or a user (2).
 */
public class RecommendItem {
    /**
     * 0 is a title, 1 a video and 2 a user. The adapter labels any other value as a title.
     */
    private int type;
    private String title;
    private VideoBean video;
    private User user;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isVideo() {
        return type == 1;
    }

    public boolean isUser() {
        return type == 2;
    }
}
