/*
 * Carries the context, application id, client key and platform that IMManager.initialize reads,
 * built through a fluent Builder. The only default is the platform, which build sets to TV when
 * unset; ids are not checked here, so an empty id only fails later in initialize.
 */
package com.cyveto.lib.im;

import android.content.Context;

/**
 * IM初始化配置
 */
public class ImConfig {
    public final Context appContext;
    public String applicationId;
    public String clientKey;
    public Platform platform;

    private ImConfig(Builder builder) {
        this.appContext = builder.context;
        applicationId = builder.applicationId;
        clientKey = builder.clientKey;
        platform = builder.platform;
    }

    /**
     * Sets only the context, so the id and key stay null and initialize rejects the config unless
     * its public fields are filled in first.
     */
    public static ImConfig create(Context appContext) {
        return new Builder(appContext).build();
    }

    /**
     * 辅助Builder
     */
    public static class Builder {
        private Context context;
        private String applicationId;
        private String clientKey;
        private Platform platform;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder setPlatform(Platform platform) {
            this.platform = platform;
            return this;
        }

        public ImConfig build() {
            // Defaults are written into the builder itself, so they stay set if build is called
            // again.
            applyDefaults();
            return new ImConfig(this);
        }

        private void applyDefaults() {
            if (this.platform == null) {
                this.platform = Platform.TV;
            }
        }
    }
}
