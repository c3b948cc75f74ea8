package com.prisarex.player.g;

/**
 * What the player's view reports to its play manager.
 */
public class PlayerEvents {
    /**
     * The play manager implements this, and the view calls it.
     */
    public interface Listener {
        void onPrepared();

        void setBufferingPlaceholder();
    }
}
