package com.cyveto.fengmi;

/**
 * Whether the older line's main screen is running (set by AppManager as it starts and goes).
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();
    private boolean mainMode;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isMainMode() {
        return mainMode;
    }

    /**
     * Package-private, so only classes in this package, such as AppManager, change it.
     */
    void setMainMode(boolean mainMode) {
        this.mainMode = mainMode;
    }
}
