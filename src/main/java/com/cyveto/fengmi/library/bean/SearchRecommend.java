package com.cyveto.fengmi.library.bean;

import java.util.List;

/**
 * Recommended film lists (video) and users (user) of the older search screen.
 */
public class SearchRecommend {
    /**
     * Both lists are null when the reply lacks them, and the getters hand that null on.
     */
    public List<VideoBean> video;
    public List<User> user;

    public List<VideoBean> getVideo() {
        return video;
    }

    public List<User> getUser() {
        return user;
    }
}
