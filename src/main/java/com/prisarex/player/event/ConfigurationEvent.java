package com.prisarex.player.event;

import android.content.res.Configuration;

/**
 * Posted (EventBus 2) with the screen's configuration when it changes or is re-synced.
 */
public class ConfigurationEvent {
    public final Configuration configuration;

    /**
     * Keeps the object passed in, not a copy.
     */
    public ConfigurationEvent(Configuration configuration) {
        this.configuration = configuration;
    }
}
