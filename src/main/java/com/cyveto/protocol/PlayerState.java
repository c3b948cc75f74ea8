package com.cyveto.protocol;

import com.cyveto.fengmi.bean.V;

/**
 * What the connected TV's player is doing: started or not, and the video it plays.
 */
public class PlayerState {
    /**
     * Both fields default to false and null until set.
     */
    private boolean started;
    private V video;

    public boolean isStarted() {
        return started;
    }

    public V getVideo() {
        return video;
    }
}
