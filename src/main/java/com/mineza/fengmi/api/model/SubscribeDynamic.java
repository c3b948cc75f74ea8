/*
 * Pairs a Video with the Channel it belongs to, both printed by toString.
 */
package com.mineza.fengmi.api.model;

public class SubscribeDynamic {
    public Video video;

    public Channel carousel;

    @Override
    public String toString() {
        return "SubscribeDynamic{" +
                "video=" + video +
                ", carousel=" + carousel +
                '}';
    }
}
