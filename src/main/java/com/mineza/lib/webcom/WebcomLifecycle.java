package com.mineza.lib.webcom;

/**
 * Screen lifecycle steps a conference manager follows; its host calls them from the matching
 * Activity callbacks.
 */
public interface WebcomLifecycle {

    /**
     * Called in Activity order: create, resume, then pause, stop and destroy.
     */
    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
