package com.prisarex.player.controller;

import android.view.View;

/**
 * A player a screen hosts: its view and its life cycle.
 */
public interface PlayerController {
    View getView();

    void onResume();

    /**
     * The defaults do nothing, so only getView and onResume must be implemented.
     */
    default void init() {
    }

    default void onPause() {
    }

    default void release() {
    }
}
