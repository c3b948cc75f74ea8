/*
 * Pairs a user id with a UserRelationship value. Both are set once in the constructor and exposed
 * only through getters, so an instance cannot be changed after it is created; toString prints both
 * fields.
 */
package com.cyveto.fengmi.event;

import com.mineza.fengmi.api.model.UserRelationship;

public class UserRelationshipEvent {

    private String uid;
    private UserRelationship relationship;

    public UserRelationshipEvent(String uid, UserRelationship relationship) {
        this.uid = uid;
        this.relationship = relationship;
    }

    public String getUid() {
        return uid;
    }

    public UserRelationship getRelationship() {
        return relationship;
    }

    @Override
    public String toString() {
        return "UserRelationshipEvent{" +
                "uid='" + uid + '\'' +
                ", relationship=" + relationship +
                '}';
    }
}
