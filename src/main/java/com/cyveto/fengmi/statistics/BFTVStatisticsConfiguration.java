/*
 * Holds the context the statistics setup needs. It is built only through its Builder, whose
 * build() copies the builder's context into a new configuration.
 */
package com.cyveto.fengmi.statistics;

import android.content.Context;

/**
 * 统计配置，由 {@link BFTVStatisticsManager#init} 读取
 */
public class BFTVStatisticsConfiguration {

    final Context context;

    private BFTVStatisticsConfiguration(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BFTVStatisticsConfiguration build() {
            return new BFTVStatisticsConfiguration(this);
        }
    }
}
