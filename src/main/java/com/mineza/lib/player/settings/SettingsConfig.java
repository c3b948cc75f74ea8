/*
 * Immutable holder for the Context the settings code uses, built through its nested Builder;
 * create(context) does this in one call.
 */
package com.mineza.lib.player.settings;

import android.content.Context;

/**
 * 播放器设置配置
 *
 */
public class SettingsConfig {

    public final Context context;

    private SettingsConfig(Builder builder) {
        this.context = builder.context;
    }

    public static SettingsConfig create(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {

        private Context context;

        /**
         * This context is the only value build() hands to the new config.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public SettingsConfig build() {
            validate();

            return new SettingsConfig(this);
        }

        private void validate() {

        }
    }
}
