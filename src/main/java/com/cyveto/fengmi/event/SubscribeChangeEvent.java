package com.cyveto.fengmi.event;

/**
 * Posted when a channel's subscription changes: the channel id and whether it is now subscribed.
 * A batch change carries no id.
 */
public class SubscribeChangeEvent {
    private String id;
    private boolean sub;

    /**
     * A batch change leaves id null and sub false, so receivers check id before matching one
     * channel.
     */
    public SubscribeChangeEvent() {
    }

    public SubscribeChangeEvent(String id, boolean sub) {
        this.id = id;
        this.sub = sub;
    }

    public String getId() {
        return id;
    }

    public boolean isSub() {
        return sub;
    }

    @Override
    public String toString() {
        return "SubscribeChangeEvent{id='" + id + "', sub=" + sub + '}';
    }
}
