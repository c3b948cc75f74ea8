package com.mineza.lib.videoplayer;

/**
 * Base of the player presenters; onDestroy releases what the presenter holds.
 */
public abstract class BasePresenter {

    /**
     * Empty by default. Subclasses override it to release what they hold.
     */
    public void onDestroy() {
    }
}
