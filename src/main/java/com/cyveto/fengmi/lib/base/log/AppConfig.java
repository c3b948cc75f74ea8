/*
 * Holds one process-wide debug flag in an eagerly built singleton; it reads true until setDebug
 * changes it.
 */
package com.cyveto.fengmi.lib.base.log;

/**
 * App-wide debug switch (HTTP body logging, log helpers).
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private boolean debug = true;

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
