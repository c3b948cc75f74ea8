package com.cyveto.fengmi.event;

import com.cyveto.fengmi.library.bean.User;

/**
 * The signed-in user's information was reloaded.
 */
public class UserInfoEvent {
    /**
     * The field is public and mutable, and every receiver gets the same User object.
     */
    public User user;

    public UserInfoEvent(User user) {
        this.user = user;
    }
}
