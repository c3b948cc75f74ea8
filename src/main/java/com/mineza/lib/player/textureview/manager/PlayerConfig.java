/*
 * Immutable settings of the list player, made through its Builder; they hold only the context.
 */
package com.mineza.lib.player.textureview.manager;

import android.content.Context;

/**
 * Settings of the list player.
 */
public class PlayerConfig {

    public final Context context;

    private PlayerConfig(Builder builder) {
        context = builder.context;
    }

    public static class Builder {
        private final Context context;

        /**
         * The context is required up front, and build copies it into the config.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
