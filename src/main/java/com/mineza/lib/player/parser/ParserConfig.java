package com.mineza.lib.player.parser;

import android.content.Context;

import com.mineza.lib.common.PlatformType;

/**
 * Settings of the url parsers: the application context and the platform, which picks the mobile
 * or the TV cloud parser.
 */
public class ParserConfig {

    public final Context context;
    public final PlatformType platform;

    private ParserConfig(Builder builder) {
        context = builder.context;
        // A platform never set falls back to MOBILE_ANDROID, which selects the mobile cloud
        // parser.
        platform = builder.platform != null ? builder.platform : PlatformType.MOBILE_ANDROID;
    }

    public static class Builder {
        private Context context;
        private PlatformType platform;

        /**
         * The context is kept as given. PlayerStarter passes the application context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlatform(PlatformType platform) {
            this.platform = platform;
            return this;
        }

        public ParserConfig build() {
            return new ParserConfig(this);
        }
    }
}
