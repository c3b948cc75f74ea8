package com.cyveto.fengmi.config;

import com.mineza.fengmi.api.model.Config;

/**
 * Holds the app config that ConfigLoader fetched from the server (terms and privacy URLs).
 */
public class ConfigManager {
    /**
     * The single instance is created eagerly. Config is null until setConfig runs, so callers
     * check for null.
     */
    private static final ConfigManager instance = new ConfigManager();
    private Config config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
