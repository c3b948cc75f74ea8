/*
 * Event object carrying a User and, optionally, a UserRelationship; the one-argument constructor
 * leaves relationship null, which UserCarouselFragment's handler treats as nothing to update.
 */
package com.cyveto.fengmi.lib.user.event;

import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;

public class OtherUserInfoEvent {
    private User user;

    private UserRelationship relationship;

    public OtherUserInfoEvent(User user) {
        this.user = user;
    }

    public OtherUserInfoEvent(User user, UserRelationship relationship) {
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
