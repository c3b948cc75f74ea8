package com.cyveto.fengmi.config;

import com.mineza.fengmi.api.model.Config;

/**
 * Result callback for ConfigLoader; onError receives one of the ConfigLoader STATE_ constants
 * other than IDLE and LOADED.
 */
public interface ConfigListener {

    void onLoaded(Config config);
    void onError(int state);

}
