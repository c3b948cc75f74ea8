/*
 * Event pairing a User with a UserRelationship, both fixed by the sole constructor and read
 * through getters; neither argument is checked, so either getter may return null.
 */
package com.cyveto.fengmi.lib.user.event;

import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;

/**
 * 他人用户关系
 */
public class UserRelationshipEvent {
    private User user;
    private UserRelationship relationship;

    public UserRelationshipEvent(User user, UserRelationship relationship) {
        this.user = user;
        this.relationship = relationship;
    }

    public User getUser() {
        return user;
    }

    public UserRelationship getRelationship() {
        return relationship;
    }
}
