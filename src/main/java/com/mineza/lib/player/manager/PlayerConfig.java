/*
 * Holds the context, player factory, type resolver, platform type and aspect ratio that
 * PlayerManager.init reads. Values are collected on the nested Builder, and build() fills each
 * unset one with a default before copying them into the config. A config returned by build
 * therefore has all four optional fields non-null, while context is copied exactly as it was
 * given.
 */
package com.mineza.lib.player.manager;

import android.content.Context;

import com.mineza.lib.common.AspectRatio;
import com.mineza.lib.common.PlatformType;

public class PlayerConfig {

    public final Context context;

    public PlatformType platformType; // url解析时使用的版本

    public PlayerFactory playerFactory;

    public PlayerTypeResolver typeResolver;

    public AspectRatio aspectRatio;


    private PlayerConfig(Builder builder) {
        context = builder.context;
        playerFactory = builder.playerFactory;
        typeResolver = builder.typeResolver;
        platformType = builder.platformType;
        aspectRatio = builder.aspectRatio;
    }

    /**
     * Shortcut for a config in which every optional value takes its default.
     */
    public static PlayerConfig create(Context context) {
        return new Builder(context).build();
    }


    public static class Builder {
        private Context context;
        private PlayerFactory playerFactory;
        private PlayerTypeResolver typeResolver;
        public PlatformType platformType;
        public AspectRatio aspectRatio;

        public Builder(Context context) {
            this.context = context;
        }

        public PlayerConfig.Builder setPlatformType(PlatformType platformType) {
            this.platformType = platformType;
            return this;
        }

        public PlayerConfig.Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public PlayerConfig.Builder setTypeResolver(PlayerTypeResolver typeResolver) {
            this.typeResolver = typeResolver;
            return this;

        }

        public PlayerConfig.Builder setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Defaults have to be filled before construction because the constructor copies the
         * builder fields exactly as they stand.
         */
        public PlayerConfig build() {
            applyDefaults();
            return new PlayerConfig(this);
        }

        /**
         * Replaces only null fields, with DefaultPlayerFactory, UrlPlayerTypeResolver,
         * MOBILE_ANDROID and ASPECT_RATIO_FIT_PARENT. Passing null to a setter therefore brings
         * back the default.
         */
        private void applyDefaults() {
            if (playerFactory == null) {
                playerFactory = new DefaultPlayerFactory();
            }

            if (typeResolver == null) {
                typeResolver = new UrlPlayerTypeResolver();
            }

            if (platformType == null) {
                platformType = PlatformType.MOBILE_ANDROID;
            }

            if (aspectRatio == null) {
                aspectRatio = AspectRatio.ASPECT_RATIO_FIT_PARENT;
            }
        }
    }
}
