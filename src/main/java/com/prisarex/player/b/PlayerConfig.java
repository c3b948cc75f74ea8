package com.prisarex.player.b;

import android.content.Context;

/**
 * What a play manager is set up with: the screen it plays in.
 */
public class PlayerConfig {
    /**
     * The context that every VideoView of the manager is created with.
     */
    public final Context context;

    public PlayerConfig(Context context) {
        this.context = context;
    }
}
