package com.prisarex.player.b;

import android.view.View;

/**
 * A play manager's player: created when the manager is attached, created again after a player
 * error.
 */
public abstract class BaseManager {
    protected PlayerConfig config;
    private PlayerProxy player;

    /**
     * Must run before getPlayer or recreatePlayer, since both use the config and player it sets.
     */
    public synchronized void attachPlayer(PlayerConfig config) {
        this.config = config;
        player = new PlayerProxy(config.context);
    }

    public abstract View getView();

    public PlayerProxy getPlayer() {
        return player;
    }

    public PlayerProxy recreatePlayer() {
        // Releases the old player before making a new one with the same context. This needs
        // attachPlayer to have run.
        player.getPlayer().releaseResources();
        player = new PlayerProxy(config.context);
        return player;
    }

    /** The engines reach the current player through the manager. */
    public BaseManager getPlayerProxyContext() {
        // Returns the manager rather than the proxy, so engines reach whichever player is current
        // after a recreate.
        return this;
    }
}
