package com.cyveto.fengmi.fragment;

/**
 * Tells the host whether a key release that the focused fragment did not take should be marked
 * cancelled.
 */
public interface KeyHandler {
    /**
     * True to have the host mark the unused key release as cancelled.
     */
    boolean shouldCancelKeyUp();
}
