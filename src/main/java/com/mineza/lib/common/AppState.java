package com.mineza.lib.common;

/**
 * Lifecycle steps a component follows along with its screen.
 */
public interface AppState {
    /**
     * Calls follow the screen's lifecycle: create, start and resume, then pause, stop and destroy.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
