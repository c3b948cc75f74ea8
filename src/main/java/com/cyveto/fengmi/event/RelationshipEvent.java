package com.cyveto.fengmi.event;

/**
 * EventBus 2 event of the older screens: the viewer's relationship to a user changed.
 */
public class RelationshipEvent {
    private final String uid;
    private final String relationship;

    /**
     * Both fields are final: the other user's uid and the relationship's new value as a string.
     */
    public RelationshipEvent(String uid, String relationship) {
        this.uid = uid;
        this.relationship = relationship;
    }

    public String getUid() {
        return uid;
    }

    public String getRelationship() {
        return relationship;
    }
}
