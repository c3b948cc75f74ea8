/*
 * Immutable holder for the Context the video player manager uses, built through its nested
 * Builder; create(context) does this in one call.
 */
package com.mineza.lib.player.video;

import android.content.Context;

/**
 * 播放器基础配置
 *
 */
public class PlayerConfig {

    public final Context context;

    private PlayerConfig(Builder builder) {
        this.context = builder.context;
    }

    public static PlayerConfig create(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {

        private Context context;

        /**
         * This context is the only value build() copies into the new PlayerConfig through the
         * private constructor.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public PlayerConfig build() {
            validate();

            return new PlayerConfig(this);
        }

        private void validate() {

        }
    }
}
